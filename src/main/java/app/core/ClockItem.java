package app.core;

/**
 * A reminder: the text to speak, the hour and minute it is due, and whether it is on.
 */
public final class ClockItem {
    public String name;
    public int hour;
    public int minute;
    public boolean enabled;
}
