/*
 * Keeps home-screen clock widgets refreshing while at least one exists. When the first widget is
 * added, onEnabled starts TimeService. On API 26 and up it runs as a foreground service, on API 21
 * to 25 as a plain service. Older systems instead get a repeating alarm broadcast back to this
 * provider with action "update_all_widgets". onReceive hands that action to e.a with the
 * application context. onDisabled stops the service or cancels the alarm.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import c.a.e;

public class Widget extends AppWidgetProvider {
    public void onEnabled(Context context) {
        super.onEnabled(context);
        e.b.a = -1;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a service started from the background must be started as a foreground
            // service.
            context.startForegroundService(new Intent(context, TimeService.class));
        } else if (Build.VERSION.SDK_INT >= 21) {
            context.startService(new Intent(context, TimeService.class));
        } else {
            // Older systems refresh the widgets through a repeating one-second alarm
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long time = System.currentTimeMillis();
            Intent intent2 = new Intent(context, Widget.class);
            intent2.setAction("update_all_widgets");
            // First fires now, then repeats every 1000 ms.
            alarmManager.setRepeating(1, time, 1000, PendingIntent.getBroadcast(context, 0, intent2, 134217728));
        }
    }

    public void onDisabled(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            context.stopService(new Intent(context, TimeService.class));
        } else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Same target, action and request code 0 as in onEnabled, so the PendingIntent matches
            // the scheduled one and the alarm is actually cancelled.
            Intent intent2 = new Intent(context, Widget.class);
            intent2.setAction("update_all_widgets");
            alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent2, 134217728));
        }
        super.onDisabled(context);
    }

    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The superclass first handles the standard widget broadcasts; only the custom alarm
        // action reaches e.a.
        if (intent.getAction().equalsIgnoreCase("update_all_widgets")) {
            e.a(context.getApplicationContext());
        }
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
