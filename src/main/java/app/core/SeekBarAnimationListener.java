/*
 * Moves a seek bar with a running ValueAnimator by copying each frame's animated value into its
 * progress. The animator must produce Integer values.
 */
package app.core;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;
import android.widget.SeekBar;

public final class SeekBarAnimationListener implements
  android.animation.ValueAnimator.AnimatorUpdateListener {
 public final ProgressBar progressBar;

 public SeekBarAnimationListener(SeekBar seekBar) {
  this.progressBar = seekBar;
 }

 @Override
 public final void onAnimationUpdate(ValueAnimator animation)
 {
  final int factor = (Integer) animation.getAnimatedValue();
  progressBar.setProgress(factor);
 }
}
