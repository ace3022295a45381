/*
 * Screen for creating a reminder or editing an existing one in the shared
 * ActivityReminders.reminders list. onCreate fills the hour and quarter-hour pickers, either from
 * the reminder chosen by the "index" extra or from the last-used time. The OK click checks
 * exact-alarm permission and looks for another reminder at the same time. If one exists it asks
 * before continuing; otherwise saveReminder writes the fields, sorts the list and returns
 * RESULT_OK so the caller persists it.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;

import com.velnelin.digitalclocklivewallpaper_7.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.core.ReminderDeleteListener;
import app.core.AdsHelper;
import app.core.ClockItem;
import app.core.ReminderComparator;

/**
 * Adds a reminder or edits one in ActivityReminders.reminders; the minutes are 0, 15, 30 or 45.
 */
public class ActivityReminderAdd extends Activity {
    /**
     * Values 0–23 are hours of the day; only the displayed labels change between 12- and 24-hour
     * formats.
     */
    public NumberPicker hourPicker;
    /**
     * Holds an index from 0 to 3, which is multiplied by 15 to give minutes.
     */
    public NumberPicker minutePicker;
    public Switch enabledSwitch;
    public EditText textEdit;
    /**
     * The list entry being edited, or null when adding. The duplicate check and saveReminder both
     * rely on this reference.
     */
    public ClockItem reminder;

    public void onClick(View v){
        if (v.getId() == R.id.ok) {
            // On API 31 and above without exact-alarm access, the settings screen opens and
            // nothing is saved, so the user must press OK again afterwards.
            if (Build.VERSION.SDK_INT >= 31) {
                AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                if (!alarmManager.canScheduleExactAlarms()) {
                    Intent intent_action = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                    startActivity(intent_action);
                    return;
                }
            }

            // idx ends as the last list position holding a different reminder at the same time.
            // The edited item is skipped by identity, so saving it at its own time raises no
            // prompt. Example: picker 2 gives m = 30.
            int idx = -1;
            int h = hourPicker.getValue();
            int m = minutePicker.getValue() * 15;
            for (int n = 0; n < ActivityReminders.reminders.size(); n++) {
                ClockItem item = (ClockItem)ActivityReminders.reminders.get(n);
                if (item.hour == h && item.minute == m) {
                    if (reminder != item) {
                        idx = n;
                    }
                }
            }

            if (idx != -1) {
                // The positive button passes idx to ReminderDeleteListener. "No" closes the dialog
                // and leaves both the list and this screen as they were.
                new AlertDialog.Builder(ActivityReminderAdd.this)
                    .setMessage(R.string.overwrite)
                    .setTitle(R.string.app_name)
                    .setCancelable(true)
                    .setPositiveButton(
                        getString(android.R.string.yes),
                        new ReminderDeleteListener(ActivityReminderAdd.this, idx)
                    )
                    .setNegativeButton(getString(android.R.string.no), null)
                    .show();
            } else {
                saveReminder();
            }
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_add);
        AdsHelper.loadBannerAd(findViewById(R.id.yandex_view), true);

        hourPicker = findViewById(R.id.hour);
        hourPicker.setMaxValue(23);
        boolean is24 = DateFormat.is24HourFormat(this);
        String[] hours = new String[24];
        for (int n = 0; n < 24; n++) {
            // In 24-hour mode n=7 shows "07". Otherwise "hh a" formats hour n in the default
            // locale, for example n=13 as "01 PM" in English.
            if (is24) {
                hours[n] = String.format(Locale.US, "%02d", n);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("hh a");
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, n);
                hours[n] = sdf.format(cal.getTime());
            }
        }
        hourPicker.setDisplayedValues(hours);

        minutePicker = findViewById(R.id.min);
        minutePicker.setMaxValue(3);
        minutePicker.setDisplayedValues(new String[]{"00", "15", "30", "45"});

        enabledSwitch = findViewById(R.id.on);
        textEdit = findViewById(R.id.text);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        // A missing extra gives -1, which means adding. ActivityReminders starts this screen
        // without one.
        int index = intent.getIntExtra("index", -1);
        if (index >= 0) {
            setTitle(R.string.edit);
            reminder = (ClockItem) ActivityReminders.reminders.get(index);
            hourPicker.setValue(reminder.hour);
            // Stored minutes map back to a picker index, for example 45 → 3. A minute that is not
            // a multiple of 15 rounds down, for example 20 → 1.
            minutePicker.setValue(reminder.minute / 15);
            enabledSwitch.setChecked(reminder.enabled);
            textEdit.setText(reminder.name);
        } else {
            setTitle(R.string.add);
            // New reminders start at the last saved time, or 07:00 when none has been saved.
            hourPicker.setValue(sp.getInt("hour_last", 7));
            minutePicker.setValue(sp.getInt("min_last", 0) / 15);
            enabledSwitch.setChecked(true);
        }
    }

    /**
     * An edited reminder is changed in place. A new one is appended only here, after all its
     * fields are set.
     */
    public final void saveReminder(){
        ClockItem clockItem;
        if (reminder != null) {
            clockItem = reminder;
        } else {
            clockItem = new ClockItem();
        }

        clockItem.enabled = enabledSwitch.isChecked();
        clockItem.name = textEdit.getText().toString();
        clockItem.hour = hourPicker.getValue();
        clockItem.minute = minutePicker.getValue() * 15;
        if (reminder == null) {
            ActivityReminders.reminders.add(clockItem);
        }

        // The list is re-sorted after every save so its order stays consistent. Writing it to
        // storage is left to the caller's onActivityResult.
        Collections.sort(ActivityReminders.reminders, new ReminderComparator(1, this));
        setResult(RESULT_OK);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Stores real minutes (for example 30) rather than the picker index; onCreate divides by
        // 15 when reading them back.
        sp.edit().putInt("hour_last", clockItem.hour).putInt("min_last", clockItem.minute).apply();
        finish();
    }
}
