/*
 * Switch listener for the SetShow screen that maps each action, 0 to 9, onto one boolean clock
 * setting. Every case captures a snapshot before writing the flag and then starts the fade, so the
 * old drawing fades over the redrawn one. The snapshot has to come first, while the old setting
 * still applies.
 */
package app.core;

import android.widget.CompoundButton;

import style_7.digitalclocklivewallpaper_7pro.SetShow;

public final class ClockSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Any value outside 0 to 8 falls to the long-date-format case.
     */
    public final int action;
    public final SetShow target;

    public ClockSwitchListener(SetShow target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 0:
                target.captureSnapshot();
                target.clockView.settings.showNextAlarm = isChecked;
                // The next-alarm and glow switches also call updateEnabledStates: here before the
                // fade, and in case 2 after it.
                target.updateEnabledStates();
                target.startFadeAnimation();
                break;

            case 1:
                target.captureSnapshot();
                target.clockView.settings.showSeconds = isChecked;
                target.startFadeAnimation();
                break;

            case 2:
                target.captureSnapshot();
                target.clockView.settings.showGlow = isChecked;
                target.startFadeAnimation();
                target.updateEnabledStates();
                break;

            case 3:
                target.captureSnapshot();
                target.clockView.settings.threeDEnabled = isChecked;
                target.startFadeAnimation();
                break;

            case 4:
                target.captureSnapshot();
                target.clockView.settings.showDate = isChecked;
                target.startFadeAnimation();
                break;

            case 5:
                target.captureSnapshot();
                target.clockView.settings.showDayOfWeek = isChecked;
                target.startFadeAnimation();
                break;

            case 6:
                target.captureSnapshot();
                target.clockView.settings.showBattery = isChecked;
                target.startFadeAnimation();
                break;

            case 7:
                target.captureSnapshot();
                target.clockView.settings.showLeadZero = isChecked;
                target.startFadeAnimation();
                break;

            case 8:
                target.captureSnapshot();
                target.clockView.settings.shadow = isChecked;
                target.startFadeAnimation();
                break;

            case 9:
            default:
                target.captureSnapshot();
                target.clockView.settings.longDateFormat = isChecked;
                target.startFadeAnimation();
                break;
        }
    }
}
