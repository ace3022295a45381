/*
 * Switch listener for the speech settings screen that stores the checked state in one clock
 * setting: 0 double-tap speech, 1 vibration, any other value high volume. Nothing is applied
 * beyond writing the flag.
 */
package app.core;

import android.widget.CompoundButton;

import style_7.digitalclocklivewallpaper_7pro.SetTimeToSpeech;

public final class TimeToSpeechSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final SetTimeToSpeech target;

    public TimeToSpeechSwitchListener(SetTimeToSpeech target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 0:
                target.clockView.settings.ttsDoubleTap = isChecked;
                break;
            case 1:
                target.clockView.settings.ttsVibrate = isChecked;
                break;
            case 2:
            default:
                target.clockView.settings.ttsHighSoundVolume = isChecked;
                break;
        }
    }
}
