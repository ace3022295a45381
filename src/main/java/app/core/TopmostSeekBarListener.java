/*
 * Seek bar listener for the topmost screen that writes each progress change straight to its
 * preferences.
 */
package app.core;

import android.widget.SeekBar;

import style_7.digitalclocklivewallpaper_7pro.SetTopmost;

public final class TopmostSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int kind;
    public final SetTopmost activity;

    public TopmostSeekBarListener(SetTopmost activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0:
                // Size is saved with an offset of 48, so progress 0 stores 48 and progress 52
                // stores 100.
                activity.prefs.edit().putInt("topmost_size", 48 + progress).apply();
                break;
            default:
                // Any kind other than 0 saves the raw progress as the topmost background alpha.
                activity.prefs.edit().putInt("back_alpha_topmost", progress).apply();
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
