package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.core.ClockItem;
import app.core.SpeechState;
import app.core.TtsInitListener;

/**
 * App start: stored reminders come back, the next one is scheduled, a time change reschedules,
 * text to speech and the widget preview are set up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the widget preview measures the clock text
public class ApplicationMyTest {

    /** The trigger time in hours from now, on the minute; a time already passed today is tomorrow. */
    private static long inHours(int hours) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.getTimeInMillis();
    }

    @Test
    public void startRestoresRemindersAndSchedulesNearest() throws Exception {
        ApplicationMy app = (ApplicationMy) RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE);
        // 0: this minute (so tomorrow), 1: off in 1 h, 2: in 2 h with "on2" missing, 3: in 3 h.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("reminders", 4)
                .putBoolean("on0", true).putInt("hour0", h).putInt("min0", m).putString("text0", "Now")
                .putBoolean("on1", false).putInt("hour1", (h + 1) % 24).putInt("min1", m).putString("text1", "Off")
                .putInt("hour2", (h + 2) % 24).putInt("min2", m).putString("text2", "Tea")
                .putBoolean("on3", true).putInt("hour3", (h + 3) % 24).putInt("min3", m).putString("text3", "Walk")
                .commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_APP_WIDGETS, true);
        ActivityReminders.reminders.clear();
        // The host starts the app again, now with stored reminders.
        app.onCreate();

        assertEquals(4, ActivityReminders.reminders.size());
        ClockItem tea = (ClockItem) ActivityReminders.reminders.get(2);
        assertTrue(tea.enabled);
        assertEquals((h + 2) % 24, tea.hour);
        assertEquals(m, tea.minute);
        assertEquals("Tea", tea.name);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(inHours(2), alarm.getTriggerAtMs());
        assertEquals("Tea", shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));

        // A time change reschedules from the list as it is now.
        ActivityReminders.reminders.remove(2);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(inHours(3), alarm.getTriggerAtMs());
        assertEquals("Walk", shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));

        // Text to speech reports to the app's listener; the widget preview is set on a worker thread.
        assertTrue(shadowOf(SpeechState.tts).getOnInitListener() instanceof TtsInitListener);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, AppWidgetProviderMy.class);
        for (int i = 0; i < 100 && widgets.getWidgetPreview(provider, null,
                AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN) == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(widgets.getWidgetPreview(provider, null, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN));
    }
}
