/*
 * Lets the user resize and move the clock. The seek bar maps to a size through an offset, the
 * center buttons zero one offset each, and OK saves size, dx and dy, shows an interstitial and
 * closes. Each visual change captures a snapshot before changing the setting and then starts a
 * fade.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AdsHelper;
import app.core.BaseClockActivity;

public class SetAlignSize extends BaseClockActivity implements SeekBar.OnSeekBarChangeListener {

    @Override
    public final int getLayoutId() {
        return R.layout.set_align_size;
    }

    public SeekBar seekBar;
    /**
     * Equals 100 minus the bar's maximum, so full progress always means size 100. Example: max 80
     * gives offset 20, and progress 0 gives size 20.
     */
    public int sizeOffset;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                // Written under "size", "dx" and "dy"; offsets come from the clock view, which
                // edit mode lets the user drag.
                prefEditor.putInt("size", seekBar.getProgress()+sizeOffset);
                prefEditor.putInt("dx", clockView.settings.offsetX);
                prefEditor.putInt("dy", clockView.settings.offsetY);
                prefEditor.apply();
                AdsHelper.showInterstitial(this);
                finish();
                break;
            case R.id.center_horizontal:
                // The snapshot has to be taken before the offset changes so the fade runs from the
                // old state to the new one.
                captureSnapshot();
                clockView.settings.offsetX = 0;
                startFadeAnimation();
                break;
            case R.id.center_vertical:
                captureSnapshot();
                clockView.settings.offsetY = 0;
                startFadeAnimation();
                break;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        captureSnapshot();
        clockView.settings.size = seekBar.getProgress()+sizeOffset;
        // textSize is zeroed whenever the size changes, as Main also does after reloading
        // settings.
        clockView.settings.textSize = 0.0f;
        startFadeAnimation();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dragging the clock moves it on this screen.
        clockView.editMode = true;

        seekBar = findViewById(R.id.seekBarSize);
        // Must be computed before setProgress below, which subtracts it from the loaded size.
        sizeOffset = 100-seekBar.getMax();
        seekBar.setOnSeekBarChangeListener(this);
        // The listener is attached first, so this initial setProgress runs onProgressChanged when
        // it changes the bar's value.
        seekBar.setProgress(clockView.settings.size - sizeOffset);
    }
}
