/*
 * Confirmation listener that, on the positive button only, removes the reminder at index from the
 * shared ActivityReminders list and saves through the add screen; any other button leaves the list
 * untouched.
 */
package app.core;

import android.content.DialogInterface;

import style_7.digitalclocklivewallpaper_7pro.ActivityReminderAdd;
import style_7.digitalclocklivewallpaper_7pro.ActivityReminders;

public final class ReminderDeleteListener implements DialogInterface.OnClickListener {

    public final ActivityReminderAdd activity;
    public final int index;

    public ReminderDeleteListener(ActivityReminderAdd activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityReminders.reminders.remove(index);
            activity.saveReminder();
        }
    }
}
