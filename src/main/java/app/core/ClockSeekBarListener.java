/*
 * Seek bar listener shared by several settings screens: kind picks which activity subclass the
 * owner is cast to and which setting the progress writes. Each change is applied to the live clock
 * settings at once, during the drag.
 */
package app.core;

import android.widget.SeekBar;

import style_7.digitalclocklivewallpaper_7pro.ActivityWidgetConfigure;
import style_7.digitalclocklivewallpaper_7pro.SetFont;
import style_7.digitalclocklivewallpaper_7pro.SetNightMode;
import style_7.digitalclocklivewallpaper_7pro.SetShow;

public final class ClockSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * 0 is backAlpha on ActivityWidgetConfigure, 1 font size on SetFont, 2 brightnessAodLevel on
     * SetNightMode, and any other value backAlpha on SetShow.
     */
    public final int kind;
    public final BaseClockActivity activity;

    public ClockSeekBarListener(BaseClockActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0:
                ActivityWidgetConfigure wc = (ActivityWidgetConfigure) activity;
                wc.clockView.settings.backAlpha = progress;
                wc.startFadeAnimation();
                break;
            case 1:
                SetFont sf = (SetFont) activity;
                sf.captureSnapshot();
                // The divider is 8 - progress/10, so progress 0 gives 8.0 and progress 30 gives
                // 5.0; textSize is set to 0 alongside.
                sf.clockView.settings.fontDivider = 5.5f - progress / 10f + 2.5f;
                sf.clockView.settings.textSize = 0;
                sf.startFadeAnimation();
                break;
            case 2:
                SetNightMode sn = (SetNightMode) activity;
                sn.clockView.settings.brightnessAodLevel = progress;
                sn.applyBrightness();
                break;
            default:
                SetShow ss = (SetShow) activity;
                ss.clockView.settings.backAlpha = progress;
                ss.startFadeAnimation();
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
