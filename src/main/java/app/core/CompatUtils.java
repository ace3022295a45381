/*
 * Thin static wrappers around platform calls found only on newer API levels; each forwards its
 * arguments with the flags or constants fixed here. Callers guard them with their own version
 * checks, as SpeakTimeTask does for the vibration effect.
 */
package app.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Paint;
import android.os.VibrationEffect;
import android.text.TextPaint;
import android.view.Menu;

import com.yandex.div.core.widget.DivViewWrapper;

import style_7.digitalclocklivewallpaper_7pro.SetNightMode;
import style_7.digitalclocklivewallpaper_7pro.SetTopmost;
import style_7.digitalclocklivewallpaper_7pro.WallpaperServiceGL;

import receiver.ScreenStateReceiver;

public abstract class CompatUtils {

    /**
     * Looks up the fixed channel ID that createChannel uses; the platform returns null while that
     * channel does not exist.
     */
    public static NotificationChannel getChannel(NotificationManager nm) {
        return nm.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * High-importance channel with the given user-visible name; it takes effect only after being
     * passed to NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static VibrationEffect oneShotVibration() {
        // 500 ms at the default amplitude, matching the plain v.vibrate(500) fallback.
        return VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    /**
     * RECEIVER_EXPORTED lets other apps send to this receiver as well.
     */
    public static void registerExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * axes uses the font-variation-settings syntax, for example 'wght' 700.
     */
    public static void setPaintFontVariation(Paint paint, String axes) {
        paint.setFontVariationSettings(axes);
    }

    public static void setTextPaintFontVariation(TextPaint paint, String axes) {
        paint.setFontVariationSettings(axes);
    }

    /**
     * Turns off the default highlight the platform draws on a focused view.
     */
    public static void disableFocusHighlight(DivViewWrapper wrapper) {
        wrapper.setDefaultFocusHighlightEnabled(false);
    }

    /**
     * The night mode and topmost screens register the screen-state receiver as not exported, so
     * other apps cannot deliver to it; the wallpaper service below registers it exported.
     */
    public static void registerNightModeReceiver(SetNightMode activity, ScreenStateReceiver sr, IntentFilter filter) {
        activity.registerReceiver(sr, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerTopmostReceiver(SetTopmost activity, ScreenStateReceiver sr, IntentFilter filter) {
        activity.registerReceiver(sr, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerWallpaperReceiver(WallpaperServiceGL service, ScreenStateReceiver r, IntentFilter f) {
        service.registerReceiver(r, f, Context.RECEIVER_EXPORTED);
    }

    /**
     * Asks the launcher to pin the provider's widget with no extra options; callback is sent once
     * the widget has been placed.
     */
    public static void requestPinAppWidget(AppWidgetManager manager, ComponentName provider, PendingIntent callback) {
        manager.requestPinAppWidget(provider, null, callback);
    }

    public static PictureInPictureParams.Builder newPictureInPictureParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static void enterPictureInPicture(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }

    /**
     * Once started this way, the service must call startForeground, as startForegroundCompat does,
     * within the platform's time limit.
     */
    public static void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static Notification.Builder newNotificationBuilder(Context context) {
        // The same channel ID as createChannel.
        return new Notification.Builder(context, "com.google.android.gms.availability");
    }

    /**
     * 5 is the foreground notification's ID; the platform rejects 0 here.
     */
    public static void startForegroundCompat(Service service, Notification notification) {
        // The type must match the foregroundServiceType that the manifest declares for the service.
        service.startForeground(5, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    /**
     * Fires at the given wall-clock time in ms, waking the device, even while it is idle.
     */
    public static void setExactAlarm(AlarmManager alarmManager, long time, PendingIntent pendingIntent) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    /**
     * Draws dividers between menu item groups.
     */
    public static void enableGroupDivider(Menu menu) {
        menu.setGroupDividerEnabled(true);
    }
}
