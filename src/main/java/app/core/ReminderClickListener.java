/*
 * Opens ActivityReminderAdd for the tapped reminder row with request code 0. The row's adapter
 * position is passed as the index extra, so the result returns to the adapter's activity.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import style_7.digitalclocklivewallpaper_7pro.ActivityReminderAdd;

public final class ReminderClickListener implements View.OnClickListener {
	public final ReminderViewHolder holder;
	public final ReminderAdapter adapter;

	public ReminderClickListener(ReminderAdapter adapter, ReminderViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v)
	{
	    adapter.activity.startActivityForResult(new Intent(adapter.activity, ActivityReminderAdd.class)
	        .putExtra("index", holder.getBindingAdapterPosition()), 0);
	}
}
