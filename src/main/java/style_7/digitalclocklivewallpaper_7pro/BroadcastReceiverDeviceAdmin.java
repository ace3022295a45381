/*
 * Tells the app's own components, through an ADMIN_UPDATE broadcast limited to this package,
 * whenever device admin rights are granted or removed. On removal it also switches off the
 * auto_block_screen preference, so that option stays off once the rights are gone.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AppUtils;

public class BroadcastReceiverDeviceAdmin extends DeviceAdminReceiver {

    @Override
    public final void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        Intent updateIntent = new Intent("ADMIN_UPDATE");
        updateIntent.setPackage(context.getPackageName());
        context.sendBroadcast(updateIntent);
        AppUtils.getAppPreferences(context)
                .edit()
                .putBoolean("auto_block_screen", false)
                .apply();
    }

    @Override
    public final void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        Intent updateIntent = new Intent("ADMIN_UPDATE");
        updateIntent.setPackage(context.getPackageName());
        context.sendBroadcast(updateIntent);
    }

}
