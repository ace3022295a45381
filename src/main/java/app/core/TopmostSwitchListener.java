/*
 * Switch listener shared by two screens: kind 0 stores the openAlarmApp flag on the widget
 * configure screen, and any other kind turns the topmost overlay on or off.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.velnelin.digitalclocklivewallpaper_7.R;

import style_7.digitalclocklivewallpaper_7pro.ActivityWidgetConfigure;
import style_7.digitalclocklivewallpaper_7pro.ServiceTopmost;
import style_7.digitalclocklivewallpaper_7pro.SetTopmost;

public final class TopmostSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Activity activity;

    public TopmostSwitchListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                ActivityWidgetConfigure wc = (ActivityWidgetConfigure) activity;
                wc.clockView.settings.openAlarmApp = isChecked;
                break;
            default:
                SetTopmost st = (SetTopmost) activity;
                // Turning on without overlay permission on API 23 and later reverts the switch and
                // opens the system permission page for this package with request code 1, or shows
                // a toast if nothing handles it. Turning off, or on with permission, saves
                // topmost_on, updates the service and refreshes the controls.
                if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !Settings.canDrawOverlays(st)) {
                    // setChecked(false) calls this listener again with false, which saves
                    // topmost_on as false and updates the service before the permission page
                    // opens.
                    buttonView.setChecked(false);
                    try {
                        st.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + st.getPackageName())), 1);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(st, R.string.not_supported, Toast.LENGTH_LONG).show();
                    }
                } else {
                    st.prefs.edit().putBoolean("topmost_on", isChecked).apply();
                    ServiceTopmost.updateService(st);
                    st.updateControls();
                }
                break;
        }
    }
}
