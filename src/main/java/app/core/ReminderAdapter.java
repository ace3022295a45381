package app.core;

import style_7.digitalclocklivewallpaper_7pro.ActivityReminders;

import swipe.SwipeCallback;

/**
 * Swipe callback for the reminder list, with its direction settings fixed here.
 */
public final class ReminderAdapter extends SwipeCallback {

    public final ActivityReminders owner;

    public ReminderAdapter(ActivityReminders owner) {
        this.owner = owner;
        maxScrollSpeed = -1;
        swipeDirs = 12;
        dragDirs = 0;
    }
}
