/*
 * Robolectric tests of reminder alarms: ActivityReminders.saveReminders stores the static reminder
 * list and sets an alarm for the soonest enabled reminder, with its text as the "text" extra.
 * Sending that alarm's PendingIntent makes the app speak the current time and then the text
 * through SpeechState.tts, vibrate when tts_vibrate is set, and set the next alarm. Exact-alarm
 * permission gates the scheduling, and the shared static list and speech state are cleared before
 * every test.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.core.ClockItem;
import app.core.ClockSettings;
import app.core.SpeechState;

/**
 * The reminder alarm: it speaks the time and the text, vibrates when set and schedules the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this service records scheduled alarms, and the tests read them from
     * it.
     */
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void reset() {
        // The reminder list and SpeechState are static, so without this one test's reminders,
        // readiness or pending speech would carry into the next.
        ActivityReminders.reminders.clear();
        SpeechState.ready = false;
        SpeechState.pendingTime = null;
        SpeechState.pendingText = null;
    }

    /** An enabled reminder the given hours from now, on this minute. */
    private static ClockItem reminder(int hours, String text) {
        // Calendar.add rolls the day over: at 23:10, adding 2 hours gives 1:10 on the next day,
        // and only hour and minute are kept, so the item is a time of day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        ClockItem item = new ClockItem();
        item.enabled = true;
        item.hour = c.get(Calendar.HOUR_OF_DAY);
        item.minute = c.get(Calendar.MINUTE);
        item.name = text;
        return item;
    }

    private static String now() {
        // Formats the time the way the app is expected to speak it: "H:mm" gives 9:05 in 24-hour
        // mode, "h:mm a" gives 9:05 AM otherwise.
        return new SimpleDateFormat(ClockSettings.is24HourFormat ? "H:mm" : "h:mm a").format(new Date());
    }

    @Test
    public void alarmSpeaksTimeAndTextVibratesAndSchedulesNext() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("tts_vibrate", true).commit();
        // Calls the engine's init listener with SUCCESS, as a real engine would once it is ready,
        // before any alarm fires.
        shadowOf(SpeechState.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ActivityReminders.reminders.add(reminder(2, "Walk"));
        ActivityReminders.reminders.add(reminder(1, "Tea"));
        ActivityReminders.saveReminders(context);

        // getNextScheduledAlarm removes the alarm from the shadow's list, so the later call
        // returns only the one set after firing.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The time is read before firing and again when checking, since the minute may turn over
        // in between and either string is then correct.
        String before = now();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> said = shadowOf(SpeechState.tts).getSpokenTextList();
        // The speech may come after the looper idles, so this polls up to 100 times at 10 ms until
        // both phrases appear.
        for (int i = 0; i < 100 && said.size() < 2; i++) {
            Thread.sleep(10);
            said = shadowOf(SpeechState.tts).getSpokenTextList();
        }
        assertTrue(said.toString(), said.get(0).equals(before) || said.get(0).equals(now()));
        assertEquals("Tea", said.get(1));
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++) {
            Thread.sleep(10);
        }
        // The vibration lasts 500 ms; the loop above waits up to about a second for it to start.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // Tea, due in one hour, was also the alarm that fired, since sending it early leaves it
        // still the soonest reminder.
        assertEquals("Tea", shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));
    }

    @Test
    public void nothingScheduledWithoutExactAlarms() {
        ActivityReminders.reminders.add(reminder(1, "Tea"));
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ActivityReminders.saveReminders(context);
        // Without exact-alarm permission, saving stores the list but schedules nothing.
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ActivityReminders.saveReminders(context);
        // Once allowed, the same save sets exactly one alarm for the single reminder.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
