/*
 * Orders ClockItem reminders by time of day, comparing hours first and minutes only when the hours
 * tie.
 */
package app.core;

import android.content.Context;

import java.util.Comparator;

/**
 * kind 1 orders reminders by hour, then minute.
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
        // Example: 7:50 sorts before 8:05 because 7 < 8, whatever the minutes. Two reminders at
        // 8:05 compare as equal.
        if (a.hour != b.hour) {
            return Integer.compare(a.hour, b.hour);
        }
        return Integer.compare(a.minute, b.minute);
    }
}
