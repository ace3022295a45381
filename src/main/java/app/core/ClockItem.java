package app.core;

/**
 * Holder for a named item's position and enabled state.
 */
public final class ClockItem {
    public String name;
    public int positionX;
    public int positionY;
    public boolean enabled;
}
