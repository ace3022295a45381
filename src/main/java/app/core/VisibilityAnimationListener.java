/*
 * Animation listener that shows the owner's anim view when the fade starts and sets it INVISIBLE
 * when the fade ends, so the snapshot disappears once faded while the view keeps its layout space.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {

    public final BaseClockActivity owner;

    public VisibilityAnimationListener(BaseClockActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.animView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.animView.setVisibility(View.VISIBLE);
    }
}
