/*
 * Recycler view adapter that shows each ClockItem in reminders as a card with a checkbox and the
 * time followed by the name. Binding wires the checkbox and the card's click to listeners that get
 * this adapter, and activity decides between 24- and 12-hour display.
 */
package app.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.digitalclocklivewallpaper_7.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class ReminderAdapter extends RecyclerView.Adapter
{
	public Activity activity;
	/**
	 * Untyped list of ClockItem; the caller must set it and activity before the adapter binds.
	 */
	public ArrayList reminders;

	@Override
	public int getItemCount() {
			return reminders.size();
		}

		@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ReminderViewHolder viewHolder = (ReminderViewHolder) holder;
		CardView cv = viewHolder.cardView;
		ClockItem item = (ClockItem) reminders.get(position);

		CheckBox checkBox = cv.findViewById(R.id.on);
		// drop the listener of the previously bound item so setChecked does not change that item
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(item.enabled);
		checkBox.setOnCheckedChangeListener(new ReminderSwitchListener(this, item));

		Calendar calendar = Calendar.getInstance();
		// Hour 7 and minute 5 show as 07:05 or 07:05 AM.
		calendar.set(Calendar.HOUR_OF_DAY, item.hour);
		calendar.set(Calendar.MINUTE, item.minute);
		// Index 0 picks the 24-hour pattern, 1 the 12-hour one with an AM/PM marker.
		int index = android.text.format.DateFormat.is24HourFormat(activity) ? 0 : 1;
		final String[] hours = new String[] { "HH:mm", "hh:mm a" };
		// SimpleDateFormat here uses the default locale.
		DateFormat df = new SimpleDateFormat(hours[index]);

		TextView text = cv.findViewById(R.id.description);
		text.setText(df.format(calendar.getTime()) + " " + item.name);
		cv.setOnClickListener(new ReminderClickListener(this, viewHolder));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the recycler view adds the card itself.
		CardView cv = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, parent, false);
		ReminderViewHolder pvh = new ReminderViewHolder(cv);
		pvh.cardView = cv;
		return pvh;
	}
}
