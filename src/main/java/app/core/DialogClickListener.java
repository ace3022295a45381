/*
 * Dialog button listener whose kind decides both how target is cast and what the click does:
 * nothing, deliver a picked color, open app details, request device admin, or open security
 * settings. The caller must pass a target whose type matches kind, or the cast fails.
 */
package app.core;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import style_7.digitalclocklivewallpaper_7pro.BroadcastReceiverDeviceAdmin;
import style_7.digitalclocklivewallpaper_7pro.Main;
import style_7.digitalclocklivewallpaper_7pro.SetNightMode;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                break;
            // Sends the picker's request code and chosen color to its activity, which must
            // implement ValuesListener; skipped when getActivity returns null.
            case 1:
                ColorPickerDialog cpd = (ColorPickerDialog) target;
                ValuesListener listener = (ValuesListener) cpd.getActivity();
                if (listener != null) {
                    listener.onValuesChanged(cpd.requestCode, cpd.currentColor());
                }
                break;
            case 2:
                Main main = (Main) target;
                // Opens the system details page for this package, named by a package: URI.
                main.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", main.getPackageName(), null)));
                return;
            case 3:
                // Here target is the NightModeSwitchListener that showed the dialog; the result of
                // the admin request returns to its SetNightMode with request code 1.
                SetNightMode adminActivity = ((NightModeSwitchListener) target).target;
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(adminActivity, BroadcastReceiverDeviceAdmin.class));
                adminActivity.startActivityForResult(intent, 1);
                break;
            default:
                SetNightMode activity = (SetNightMode) target;
                activity.startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
                return;
        }
    }
}
