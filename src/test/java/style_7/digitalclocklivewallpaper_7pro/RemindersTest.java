/*
 * Robolectric tests of the reminder list, ActivityReminders, and its editor, ActivityReminderAdd.
 * The list starts the editor for result; the test builds the editor from that intent, sets its
 * pickers, text and switch, presses OK and hands the result code back to the list. The reminders
 * end up in the default preferences as a count under "reminders" plus indexed keys hourN, minN,
 * textN and onN, ordered by time, and each change sets an alarm for the soonest enabled reminder.
 * The shared static list is cleared and exact alarms are allowed before every test.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.core.ClockItem;

/**
 * The reminder list and its editor: add, edit, overwrite, switch and swipe, each saved and
 * rescheduled.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void reset() {
        ActivityReminders.reminders.clear();
        // Exact alarms are allowed by default, and each test that needs the other case turns it
        // off itself.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private static ClockItem item(int hour, int min, String text) {
        ClockItem item = new ClockItem();
        item.enabled = true;
        item.hour = hour;
        item.minute = min;
        item.name = text;
        return item;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor the list started. */
    private static ActivityReminderAdd editor(ActivityReminders list) {
        // Pops the intent the list started for result and checks that it targets the editor.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ActivityReminderAdd.class.getName(), intent.getComponent().getClassName());
        // The editor is built from that same intent, so any extras naming the reminder to edit
        // reach it.
        return Robolectric.buildActivity(ActivityReminderAdd.class, intent).setup().get();
    }

    /** Sets the editor as a user would and presses OK. */
    private static ActivityReminderAdd fill(ActivityReminderAdd add, int hour, int quarter, String text, boolean on) {
        add.hourPicker.setValue(hour);
        // The minute picker takes a quarter index, saved as index × 15 minutes: 2 is stored as 30
        // and 3 as 45.
        add.minutePicker.setValue(quarter);
        add.textEdit.setText(text);
        add.enabledSwitch.setChecked(on);
        add.findViewById(R.id.ok).performClick();
        return add;
    }

    private static void returnResult(ActivityReminders list, ActivityReminderAdd add) {
        // After OK the editor must have finished; its result is returned under the original intent
        // so the list matches it to its request.
        assertTrue(add.isFinishing());
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        idle();
    }

    private static String row(RecyclerView rv, int i) {
        // Reads the description text of the row at position i among the RecyclerView's laid-out
        // children.
        return ((TextView) rv.getChildAt(i).findViewById(R.id.description)).getText().toString();
    }

    @Test
    public void addAndEditSaveSortAndSchedule() {
        ActivityReminders list = Robolectric.buildActivity(ActivityReminders.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        list.findViewById(R.id.ok).performClick();
        ActivityReminderAdd add = fill(editor(list), 8, 2, "Tea", true);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        returnResult(list, add);
        assertEquals(1, prefs.getInt("reminders", 0));
        assertEquals(8, prefs.getInt("hour0", 0));
        assertEquals(30, prefs.getInt("min0", 0));
        assertEquals("Tea", prefs.getString("text0", null));
        assertTrue(prefs.getBoolean("on0", false));
        // The row shows the time zero-padded in 12-hour form with AM or PM, then the text.
        assertEquals("08:30 AM Tea", row(rv, 0));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The scheduled alarm carries the reminder's text in its "text" extra.
        assertEquals("Tea", shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));

        // A second one at 9:00, then the first is edited to 9:45 and off: it moves below.
        list.findViewById(R.id.ok).performClick();
        returnResult(list, fill(editor(list), 9, 0, "Walk", true));
        // Clicking a row opens the editor for that reminder, prefilled with its hour, quarter
        // index, text and switch.
        rv.getChildAt(0).performClick();
        add = editor(list);
        assertEquals(8, add.hourPicker.getValue());
        assertEquals(2, add.minutePicker.getValue());
        assertEquals("Tea", add.textEdit.getText().toString());
        assertTrue(add.enabledSwitch.isChecked());
        returnResult(list, fill(add, 9, 3, "Tea!", false));
        assertEquals(2, prefs.getInt("reminders", 0));
        // Ordering by time puts Walk at 9:00 first, so the edited Tea at 9:45 moves to index 1.
        assertEquals("Walk", prefs.getString("text0", null));
        assertEquals(45, prefs.getInt("min1", 0));
        assertFalse(prefs.getBoolean("on1", true));
        assertEquals("09:45 AM Tea!", row(rv, 1));
        alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // Tea is now off, so the soonest enabled reminder, Walk, gets the alarm.
        assertEquals("Walk", shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));
    }

    @Test
    public void sameTimeAsksToOverwriteAndExactAlarmsNeedPermission() {
        ActivityReminders.reminders.add(item(7, 0, "Old"));
        ActivityReminders.reminders.add(item(8, 0, "Other"));
        ActivityReminders list = Robolectric.buildActivity(ActivityReminders.class).setup().get();

        // Without the exact alarm permission OK opens its system setting and saves nothing.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // The lack of permission is met only when OK is pressed in the editor.
        list.findViewById(R.id.ok).performClick();
        ActivityReminderAdd add = fill(editor(list), 7, 0, "New", true);
        // The request goes out from the editor, which stays open so the user can come back and
        // press OK again.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(add).getNextStartedActivity().getAction());
        assertFalse(add.isFinishing());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        add.findViewById(R.id.ok).performClick();
        // 7:00 is already taken by Old, so OK asks before overwriting, and the editor stays open
        // until the answer.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(add.isFinishing());
        // Confirming replaces Old with New at the same time, so the count stays 2 and Other keeps
        // index 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        returnResult(list, add);
        assertEquals(2, prefs.getInt("reminders", 0));
        assertEquals("New", prefs.getString("text0", null));
        assertEquals("Other", prefs.getString("text1", null));
    }

    @Test
    public void switchTogglesAndSwipeDeletesAndSave() {
        ActivityReminders.reminders.add(item(7, 0, "A"));
        ActivityReminders.reminders.add(item(8, 0, "B"));
        ActivityReminders list = Robolectric.buildActivity(ActivityReminders.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Idling lets the list finish laying out its rows before they are read.
        idle();

        ((CheckBox) rv.getChildAt(0).findViewById(R.id.on)).performClick();
        // The row's checkbox saves the switch at once, without the editor, and sets the alarm
        // again.
        assertFalse(prefs.getBoolean("on0", true));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // A is off now, so B holds the alarm.
        assertEquals("B", shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));

        // A finger drags row B across the list to the right and lifts.
        View b = rv.getChildAt(1);
        // The gesture runs along the vertical centre of row B so every event lands on that row.
        float y = b.getTop() + b.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each a tenth of the list's width further right and 10 ms later, take the
            // finger from the left edge to the right edge.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * rv.getWidth() / 10f, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, rv.getWidth(), y, 0));
        // Idling for a second of looper time lets the swipe settle and its deletion callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ActivityReminders.reminders.size());
        assertEquals(1, prefs.getInt("reminders", 0));
        assertEquals("A", prefs.getString("text0", null));
        // A was turned off and B deleted, so no enabled reminder is left and no alarm is set.
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }
}
