/*
 * Removes a reminder when its row is swiped: the row's index is taken out of the shared static
 * ActivityReminders.reminders list, the owner's adapter is told which position went, and the list
 * is saved.
 */
package app.core;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import style_7.digitalclocklivewallpaper_7pro.ActivityReminders;

public final class ReminderSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final ActivityReminders owner;

    public ReminderSwipeCallback(ActivityReminders owner) {
        // No drag directions; a swipe either way removes the reminder.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.owner = owner;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The same index goes to remove and notifyItemRemoved, so the list and the adapter stay in
        // step.
        int position = viewHolder.getBindingAdapterPosition();
        ActivityReminders.reminders.remove(position);
        owner.adapter.notifyItemRemoved(position);
        // Saving also reschedules the next alarm.
        ActivityReminders.saveReminders(owner);
    }
}
