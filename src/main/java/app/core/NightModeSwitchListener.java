/*
 * Switch listener for the night mode screen, where action chooses the setting. Action 0 toggles
 * night mode: it snapshots the clock, reloads settings, reapplies night mode and fades both the
 * clock and the background image. Actions 1 and 2 store the position and brightness flags. Any
 * other action grants or removes device-admin rights for BroadcastReceiverDeviceAdmin, first
 * offering security settings or a one-time warning where needed.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.velnelin.digitalclocklivewallpaper_7.R;

import style_7.digitalclocklivewallpaper_7pro.BroadcastReceiverDeviceAdmin;
import style_7.digitalclocklivewallpaper_7pro.SetNightMode;

public final class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final SetNightMode target;

    public NightModeSwitchListener(SetNightMode target, int action) {
        this.action = action;
        this.target = target;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 0:
                target.captureSnapshot();
                // load rereads what night mode greys out; the position and brightness choices made
                // on this screen are kept across it.
                ClockSettings settings = target.clockView.settings;
                boolean randomPosition = settings.randomPosition, brightnessAod = settings.brightnessAod;
                int brightnessAodLevel = settings.brightnessAodLevel;
                // Writing nightMode again after load makes the switch state win over whatever load
                // reads.
                target.clockView.settings.nightMode = isChecked;
                target.clockView.settings.load(target, false);
                target.clockView.settings.nightMode = isChecked;
                settings.randomPosition = randomPosition;
                settings.brightnessAod = brightnessAod;
                settings.brightnessAodLevel = brightnessAodLevel;
                // applyNightMode works on the merged settings.
                target.clockView.settings.applyNightMode();
                target.clockView.invalidate();
                target.startFadeAnimation();
                ImageView backImageView = target.findViewById(R.id.iv_back);
                // Alongside the clock fade, the background image fades out over 750 ms when night
                // mode turns on and back in when it turns off.
                if (target.clockView.settings.nightMode) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(backImageView, "alpha", 1f, 0f);
                    animator.setDuration(750);
                    animator.start();
                } else {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(backImageView, "alpha", 0f, 1f);
                    animator.setDuration(750);
                    animator.start();
                }
                break;
            case 1:
                target.clockView.settings.randomPosition = isChecked;
                break;
            case 2:
                target.clockView.settings.brightnessAod = isChecked;
                // The brightness slider is enabled only while this flag is set, and the new
                // brightness is applied at once.
                target.findViewById(R.id.brightness_aod).setEnabled(target.clockView.settings.brightnessAod);
                target.applyBrightness();
                break;
            default:
                // Without a secure keyguard, the user is offered security settings. With one, the
                // first attempt shows an explanation whose yes button starts the admin request,
                // and later attempts go straight to the system admin screen with request code 1.
                if (!SetNightMode.isAdminActive(target)) {
                    KeyguardManager keyguardManager = (KeyguardManager) target.getSystemService(Context.KEYGUARD_SERVICE);
                    if (!keyguardManager.isKeyguardSecure()) {
                        new AlertDialog.Builder(target)
                                .setPositiveButton(android.R.string.yes, new DialogClickListener(4, target))
                                .setNegativeButton(android.R.string.no, null)
                                .setMessage(target.getString(R.string.key_guard_not_enabled) + "\n" + target.getString(R.string.open_system_settings))
                                .setTitle(android.R.string.dialog_alert_title)
                                .setCancelable(false)
                                .show();
                    } else if (!AppUtils.getAppPreferences(target).getBoolean("admin_warning", false)) {
                        // Saved before the dialog appears, so the warning shows only once even if
                        // the user declines.
                        AppUtils.getAppPreferences(target).edit().putBoolean("admin_warning", true).apply();
                        new AlertDialog.Builder(target)
                                .setPositiveButton(android.R.string.yes, new DialogClickListener(3, this))
                                .setNegativeButton(android.R.string.no, null)
                                .setMessage(target.getString(R.string.auto_block_permission_needed) + "\n" + target.getString(R.string.open_system_settings))
                                .setTitle(android.R.string.dialog_alert_title)
                                .setCancelable(false)
                                .show();
                    } else {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(target, BroadcastReceiverDeviceAdmin.class));
                        target.startActivityForResult(intent, 1);
                    }
                } else {
                    // When admin is already active, the switch is disabled and the admin component
                    // removed; this runs whatever isChecked is.
                    buttonView.setEnabled(false);
                    ((DevicePolicyManager) target.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(new ComponentName(target, BroadcastReceiverDeviceAdmin.class));
                }
                break;
        }
    }
}
