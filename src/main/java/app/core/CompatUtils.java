package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.VibrationEffect;
import android.text.TextPaint;

import com.yandex.div.core.widget.DivViewWrapper;

import style_7.digitalclocklivewallpaper_7pro.SetNightMode;
import style_7.digitalclocklivewallpaper_7pro.SetTopmost;
import style_7.digitalclocklivewallpaper_7pro.WallpaperServiceGL;

import receivers.ScreenStateReceiver;

/**
 * Thin wrappers for calls that need newer API levels. Callers check the SDK version before
 * calling, as SpeakTimeTask does for vibration.
 */
public abstract class CompatUtils {

    /**
     * Looks up the same channel ID that createChannel uses, so the two strings must stay equal.
     */
    public static NotificationChannel getChannel(NotificationManager nm) {
        return nm.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static VibrationEffect oneShotVibration() {
        // 500 ms at the default amplitude (-1), matching the plain v.vibrate(500) fallback.
        return VibrationEffect.createOneShot(500, -1);
    }

    public static void registerExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Exported, so the receiver also gets broadcasts sent by other apps.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void setPaintFontVariation(Paint paint, String axes) {
        paint.setFontVariationSettings(axes);
    }

    public static void setTextPaintFontVariation(TextPaint paint, String axes) {
        paint.setFontVariationSettings(axes);
    }

    public static void disableFocusHighlight(DivViewWrapper wrapper) {
        wrapper.setDefaultFocusHighlightEnabled(false);
    }

    public static void registerNightModeReceiver(SetNightMode activity, ScreenStateReceiver sr, IntentFilter filter) {
        activity.registerReceiver(sr, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerTopmostReceiver(SetTopmost activity, ScreenStateReceiver sr, IntentFilter filter) {
        activity.registerReceiver(sr, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerWallpaperReceiver(WallpaperServiceGL service, ScreenStateReceiver r, IntentFilter f) {
        // The wallpaper receiver is exported, unlike the two activity receivers above.
        service.registerReceiver(r, f, Context.RECEIVER_EXPORTED);
    }
}
