/*
 * Writes a row switch's state into its reminder item, then saves the whole reminder list through
 * ActivityReminders, so every toggle is stored at once.
 */
package app.core;

import android.widget.CompoundButton;

import style_7.digitalclocklivewallpaper_7pro.ActivityReminders;

public final class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {
	public final ClockItem reminder;
	public final ReminderAdapter adapter;

	public ReminderSwitchListener(ReminderAdapter adapter, ClockItem reminder) {
		this.adapter = adapter;
		this.reminder = reminder;
	}

	@Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		reminder.enabled = isChecked;
		ActivityReminders.saveReminders(adapter.activity);
	}
}
