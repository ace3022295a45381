/*
 * Row holder for the reminder list; cardView is not set by the constructor.
 */
package app.core;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ReminderViewHolder extends RecyclerView.ViewHolder {
	public CardView cardView;

	public ReminderViewHolder(View view) {
		super(view);
	}
}
