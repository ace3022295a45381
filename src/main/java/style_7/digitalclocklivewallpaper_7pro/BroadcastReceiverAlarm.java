/*
 * Drives spoken reminders with one exact alarm. scheduleNextAlarm cancels the pending alarm, finds
 * the enabled reminder due soonest and sets an alarm carrying its text. When the alarm fires,
 * onReceive reloads the speech settings, speaks the text on a new thread and schedules the
 * following reminder, so the chain keeps itself going.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;

import app.core.ClockItem;
import app.core.CompatUtils;
import app.core.SpeakTimeTask;
import app.core.SpeechState;

public class BroadcastReceiverAlarm extends BroadcastReceiver {

    /**
     * Request code and target are fixed, so every call names the same PendingIntent whatever the
     * text. FLAG_UPDATE_CURRENT swaps in the new text, and the empty-text copy used for cancelling
     * matches any earlier one.
     */
    public static PendingIntent createAlarmIntent(Context context, String text) {
        return PendingIntent.getBroadcast(context, 1, new Intent(context, BroadcastReceiverAlarm.class)
                .putExtra("text", text), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void scheduleNextAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            alarmManager.cancel(createAlarmIntent(context, ""));
        } catch (Exception ignored) {
        }
        ArrayList<ClockItem> reminders = ActivityReminders.reminders;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        String text = "";
        long nextAlarmTime = 0;
        // Starts just above one day, the longest possible delay, so the first enabled reminder
        // always qualifies; on ties the earlier list entry is kept.
        long shortTime = AlarmManager.INTERVAL_DAY + 1;
        for (int i = 0; i < reminders.size(); i++) {
            ClockItem clockItem = reminders.get(i);
            if (clockItem.enabled) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.HOUR_OF_DAY, clockItem.hour);
                calendar.set(Calendar.MINUTE, clockItem.minute);
                // A time not after now rolls over to tomorrow. At 22:30, reminders at 07:00 and
                // 23:00 give delays of 8.5 h and 30 min, so 23:00 is chosen.
                if (currentTime >= calendar.getTimeInMillis()) {
                    calendar.add(Calendar.DATE, 1);
                }
                long deltaTime = calendar.getTimeInMillis() - currentTime;
                if (shortTime > deltaTime) {
                    shortTime = deltaTime;
                    nextAlarmTime = calendar.getTimeInMillis();
                    text = clockItem.name;
                }
            }
        }
        // Zero means no reminder is enabled, so nothing is set after the cancel. From API 31 on,
        // the alarm is set only when exact alarms are allowed.
        if (nextAlarmTime != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    CompatUtils.setExactAlarm(alarmManager, nextAlarmTime, createAlarmIntent(context, text));
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CompatUtils.setExactAlarm(alarmManager, nextAlarmTime, createAlarmIntent(context, text));
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextAlarmTime, createAlarmIntent(context, text));
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String text = intent.getStringExtra("text");
        // Settings are reloaded first so the vibrate flag reflects the current preferences.
        SpeechState.settings.load(context, false);
        new Thread(new SpeakTimeTask(context, text, SpeechState.settings.ttsVibrate)).start();
        scheduleNextAlarm(context);
    }

}
