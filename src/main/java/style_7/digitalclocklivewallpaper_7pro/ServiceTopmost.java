/*
 * Keeps a floating clock in an overlay window, running as a foreground service. updateService
 * starts or stops it from the "topmost_on" preference and the overlay permission. onCreate sets up
 * the notification, window size and position, touch and gesture handling, and the screen receiver,
 * then posts the periodic updater; onDestroy undoes these and saves the window position. The
 * static running flag ties the two together.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velnelin.digitalclocklivewallpaper_7.R;

import task.DelayedTask;

import app.core.ClockSettings;
import app.core.CompatUtils;
import app.core.TopmostTouchListener;
import app.core.ServiceGestureListener;
import app.core.ServiceDoubleTapListener;

import receiver.ScreenStateReceiver;

public class ServiceTopmost extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * When "topmost_on" is set and no instance runs, a missing overlay permission on API 23+
     * clears the preference instead of starting. Otherwise API 26+ uses a foreground start. When
     * the preference is off, stopService is called whether or not the service runs.
     */
    public static void updateService(Context ctx) {
        if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("topmost_on", false)) {
            if (!ServiceTopmost.running) {
                if (Build.VERSION.SDK_INT > 22 && !Settings.canDrawOverlays(ctx)) {
                    PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                            .putBoolean("topmost_on", false)
                            .apply();
                }
                else {
                    if (Build.VERSION.SDK_INT >= 26) {
                        CompatUtils.startForegroundServiceCompat(ctx, new Intent(ctx, ServiceTopmost.class));
                    }
                    else {
                        ctx.startService(new Intent(ctx, ServiceTopmost.class));
                    }
                }
            }
        } else {
            ctx.stopService(new Intent(ctx, ServiceTopmost.class));
        }
    }

    public final Handler handler = new Handler();
    public FrameLayout topmostLayout;
    public ViewClock clockView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public int screenHeight;
    public int screenWidth;
    /**
     * Set in onCreate and cleared in onDestroy, so updateService does not start a second instance.
     */
    public static boolean running;
    public GestureDetector gestureDetector;
    public final ScreenStateReceiver screenReceiver = new ScreenStateReceiver(4, this);
    /**
     * Code 15; posted to handler at the end of onCreate and removed in onDestroy.
     */
    public final DelayedTask clockUpdater = new DelayedTask(15, this);
    public Notification.Builder notificationBuilder;
    public int lastRawX;
    public int lastRawY;

    /**
     * max runs before min, so with a window wider than the screen the upper bound wins and x goes
     * negative. Example: screenWidth 1080, width 400, x 900 gives min(680, 900) = 680.
     */
    public final void clampToScreen() {
        layoutParams.x = Math.max(0, layoutParams.x);
        layoutParams.y = Math.max(0, layoutParams.y);
        layoutParams.x = Math.min(screenWidth - layoutParams.width, layoutParams.x);
        layoutParams.y = Math.min(screenHeight - layoutParams.height, layoutParams.y);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onCreate() {
        super.onCreate();
        running = true;
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // On API 26+ the channel must exist before the notification is built, and a service
        // started with startForegroundService must call startForeground soon after, here with
        // notification id 5.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = CompatUtils.createChannel(getString(R.string.topmost_clock));
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            notificationBuilder = CompatUtils.newNotificationBuilder(this);
        }
        else {
            notificationBuilder = new Notification.Builder(this);
        }
        notificationBuilder.setContentText(getString(R.string.topmost_clock));

        if (Build.VERSION.SDK_INT >= 26) {
            Notification notification = notificationBuilder.build();
            if (Build.VERSION.SDK_INT >= 34) {
                CompatUtils.startForegroundCompat(this, notification);
            }
            else {
                this.startForeground(5, notification);
            }
        }

        WindowManager.LayoutParams params;
        // The older window type is used below API 26 and TYPE_APPLICATION_OVERLAY from it on.
        // NOT_FOCUSABLE lets key input reach the app underneath.
        if (Build.VERSION.SDK_INT < 26) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        this.layoutParams = params;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Pixel size of the display, used only as bounds in clampToScreen.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        ClockSettings settings = new ClockSettings();
        settings.load(this, false);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = settings.topmostX;
        layoutParams.y = settings.topmostY;

        // topmostSize is in dp; the height is 0.618 of the width. Example: 64 dp at density 2
        // gives 128 px wide and round(79.104) = 79 px high.
        int size = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, settings.topmostSize, getResources().getDisplayMetrics()));
        layoutParams.width = size;
        layoutParams.height = Math.round(0.618f * layoutParams.width);

        // A stored x of -1 places the window at the right edge.
        if (layoutParams.x == -1) {
            layoutParams.x = screenWidth - layoutParams.width;
        }

        clampToScreen();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        topmostLayout = (FrameLayout) layoutInflater.inflate(R.layout.topmost, null);
        clockView = topmostLayout.findViewById(R.id.clock);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The overlay uses its own background alpha and a fixed size of 100 instead of the values
        // the clock view loaded.
        clockView.settings.backAlpha = pref.getInt("back_alpha_topmost", 255);
        clockView.settings.size = 100;

        windowManager.addView(topmostLayout, layoutParams);
        clockView.setOnTouchListener(new TopmostTouchListener(this));

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_TIME_CHANGED);
        screenFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        screenFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        if (Build.VERSION.SDK_INT >= 34) {
            CompatUtils.registerExported(this, screenReceiver, screenFilter);
        }
        else {
            registerReceiver(screenReceiver, screenFilter);
        }

        gestureDetector = new GestureDetector(getApplicationContext(), new ServiceGestureListener(this));
        gestureDetector.setOnDoubleTapListener(new ServiceDoubleTapListener(this));

        // Starts the periodic clock updates; clockUpdater is removed again in onDestroy.
        handler.post(clockUpdater);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
        unregisterReceiver(screenReceiver);
        handler.removeCallbacks(clockUpdater);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.unregisterOnSharedPreferenceChangeListener(this);
        // Saves the position under topmost_x and topmost_y so it can be restored next time.
        pref.edit()
                .putInt("topmost_x", layoutParams.x)
                .putInt("topmost_y", layoutParams.y)
                .apply();

        if (windowManager != null && topmostLayout != null) {
            windowManager.removeView(topmostLayout);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A size change only resizes and reclamps the window. The early return skips the settings
        // reload, and 64 dp is the default.
        if (key.equals("topmost_size")) {
            int size = prefs.getInt("topmost_size", 64);
            size = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()));
            layoutParams.width = size;
            layoutParams.height = Math.round(0.618f * layoutParams.width);
            clampToScreen();
            windowManager.updateViewLayout(topmostLayout, layoutParams);
            return;
        }

        // Every other key reloads the settings, so the overlay's size and alpha overrides must be
        // applied again before redrawing.
        clockView.settings.load(this, false);
        clockView.settings.size = 100;
        clockView.settings.backAlpha = prefs.getInt("back_alpha_topmost", 255);
        clockView.invalidate();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service cannot be bound; it is only started and stopped.
        return null;
    }
}
