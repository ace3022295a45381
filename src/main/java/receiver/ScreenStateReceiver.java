/*
 * Reacts to one broadcast for the single object it was built for, choosing the work by kind. It
 * can show an interstitial from Main, pause, resume, refit or redraw the floating clock of
 * ServiceTopmost, refresh SetNightMode's admin state, sync SetTopmost's switch with the saved
 * preference, or make a WallpaperEngine remeasure and tick. The target must have the type its kind
 * names, or the cast throws ClassCastException.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.core.AdsHelper;
import app.core.WallpaperEngine;
import style_7.digitalclocklivewallpaper_7pro.Main;
import style_7.digitalclocklivewallpaper_7pro.ServiceTopmost;
import style_7.digitalclocklivewallpaper_7pro.SetNightMode;
import style_7.digitalclocklivewallpaper_7pro.SetTopmost;

/**
 * kind fixes the type of target: 3 is Main (a widget was pinned), 4 ServiceTopmost, 5
 * SetNightMode, 6 SetTopmost, and other values WallpaperEngine. Only kind 4 looks at the action;
 * the others act on whatever their filter lets through.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object target;

    public ScreenStateReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 3:
                AdsHelper.showInterstitial((Main) target);
                break;
            case 4:
                ServiceTopmost service = (ServiceTopmost) target;
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // Screen off removes the pending updater post, so the floating clock stops
                    // redrawing while the screen is dark.
                    service.handler.removeCallbacks(service.clockUpdater);
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // Screen on posts the updater to run at once instead of waiting for a delay.
                    service.handler.post(service.clockUpdater);
                } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
                    // A rotation swaps the screen size, so the window is clamped to the new one.
                    service.screenHeight = service.windowManager.getDefaultDisplay().getHeight();
                    service.screenWidth = service.windowManager.getDefaultDisplay().getWidth();
                    // Clamping runs after both sizes are read, so it works from the new width and
                    // height.
                    service.clampToScreen();
                    // The clamped position takes effect only once the layout params are pushed to
                    // the window manager.
                    service.windowManager.updateViewLayout(service.topmostLayout, service.layoutParams);
                } else {
                    // Any other action let through by the filter just forces a redraw.
                    service.clockView.invalidate();
                }
                break;
            case 5:
                ((SetNightMode) target).refreshAdminState();
                break;
            case 6:
                SetTopmost activity = (SetTopmost) target;
                // Reads topmost_on with false as the default, so an unset preference shows the
                // switch off before updateControls runs.
                activity.onSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("topmost_on", false));
                activity.updateControls();
                break;
            default:
                WallpaperEngine engine = (WallpaperEngine) target;
                // -1 marks the cached layout stale, so the next ClockPainter.draw rebuilds the
                // emboss filter (and refits the text when its size is 0).
                engine.settings.cachedLayout = -1;
                engine.scheduleTick();
                break;
        }
    }
}
