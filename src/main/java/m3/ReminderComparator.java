package m3;

import android.content.Context;

import java.util.Comparator;

import app.core.ClockItem;

/**
 * kind 1 orders reminders by hour (positionX), then minute (positionY).
 */
@SuppressWarnings("rawtypes")
public final class ReminderComparator implements Comparator {

    public final int kind;
    public final Context context;

    public ReminderComparator(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ClockItem a = (ClockItem) o1;
        ClockItem b = (ClockItem) o2;
        if (a.positionX != b.positionX) {
            return Integer.compare(a.positionX, b.positionX);
        }
        return Integer.compare(a.positionY, b.positionY);
    }
}
