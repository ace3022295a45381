/*
 * Drives the floating clock under Robolectric. The first test goes from the Main menu to
 * SetTopmost, whose switch sends the user to the overlay permission screen when the permission is
 * missing. Once the permission exists, the switch stores topmost_on and starts ServiceTopmost, and
 * the seek bars then write preferences that the running service applies to its window and clock
 * view. The second test creates the service directly and checks dragging with clamping, a long
 * press opening the app, pausing while the screen is off and saving the place on destroy.
 * windowPlace idles the main looper before reading the position, so pending window updates are
 * applied.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The floating clock (Main menu set_floating, SetTopmost, ServiceTopmost). */
@RunWith(RobolectricTestRunner.class)
public class FloatingClockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // running is a static flag, so it is cleared before each test; otherwise a service from an
        // earlier test would carry over.
        ServiceTopmost.running = false;
    }

    @Test
    public void switchAsksPermissionThenStartsOverlayThatBarsResize() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.set_floating);
        SetTopmost activity = Robolectric.buildActivity(SetTopmost.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The size bar stays disabled while the floating clock is off.
        assertFalse(activity.sizeBar.isEnabled());

        ShadowSettings.setCanDrawOverlays(false);
        activity.onSwitch.setChecked(true);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), ask.intent.getData());
        // Without the permission the switch turns itself back off, stores nothing and starts no
        // service.
        assertFalse(activity.onSwitch.isChecked());
        assertFalse(prefs.getBoolean("topmost_on", false));
        assertNull(shadowOf(app).getNextStartedService());

        // Back with the permission: a hint, then the switch starts the service.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(ask.intent, android.app.Activity.RESULT_OK, null);
        // Returning with the permission shows a hint dialog before the switch is used again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        activity.onSwitch.setChecked(true);
        assertTrue(prefs.getBoolean("topmost_on", false));
        assertTrue(activity.sizeBar.isEnabled());
        Intent started = shadowOf(app).getNextStartedService();
        ServiceTopmost service = Robolectric.buildService(ServiceTopmost.class, started).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // 64 dp wide at the right edge of the 320 px screen, at the top.
        assertArrayEquals(new int[] {320 - 64, 0}, windowPlace(service));
        assertEquals(64, service.topmostLayout.getWidth());

        // The size is progress plus 48, so progress 52 gives 100. The window stays at the right
        // edge, at x 220, and is 62 px tall.
        activity.sizeBar.setProgress(100 - 48);
        assertEquals(100, prefs.getInt("topmost_size", 0));
        assertArrayEquals(new int[] {320 - 100, 0}, windowPlace(service));
        assertEquals(100, service.topmostLayout.getWidth());
        assertEquals(62, service.topmostLayout.getHeight());
        // Alpha progress is stored unchanged, and the service's clock view settings update without
        // restarting the service.
        activity.alphaBar.setProgress(128);
        assertEquals(128, prefs.getInt("back_alpha_topmost", 0));
        assertEquals(128, service.clockView.settings.backAlpha);
        assertEquals(100, service.clockView.settings.size);
    }

    @Test
    public void dragStaysOnScreenLongPressOpensAppScreenOffPausesAndStopSavesPlace() {
        ShadowSettings.setCanDrawOverlays(true);
        // A stored place is restored when the service is created.
        prefs.edit().putInt("topmost_x", 10).putInt("topmost_y", 20).commit();
        ServiceController<ServiceTopmost> controller = Robolectric.buildService(ServiceTopmost.class).create();
        ServiceTopmost service = controller.get();
        assertArrayEquals(new int[] {10, 20}, windowPlace(service));

        touch(service, MotionEvent.ACTION_DOWN, 100, 100);
        touch(service, MotionEvent.ACTION_MOVE, 130, 90);
        // Moves follow the change from the down point: (130 - 100, 90 - 100) = (30, -10) takes the
        // window from (10, 20) to (40, 10).
        assertArrayEquals(new int[] {40, 10}, windowPlace(service));
        touch(service, MotionEvent.ACTION_MOVE, -1000, 5000);
        int bottom = service.screenHeight - service.topmostLayout.getHeight();
        // A move far off screen is clamped to x 0 and to the screen height minus the window
        // height.
        assertArrayEquals(new int[] {0, bottom}, windowPlace(service));
        touch(service, MotionEvent.ACTION_UP, -1000, 5000);

        touch(service, MotionEvent.ACTION_DOWN, 50, 50);
        // Idling past the long-press timeout lets the delayed long-press check run, and that check
        // opens the package's launcher activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                opened.getComponent());
        touch(service, MotionEvent.ACTION_UP, 50, 50);

        assertTrue(service.handler.hasCallbacks(service.clockUpdater));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen off removes the pending clock update, and screen on posts it again.
        assertFalse(service.handler.hasCallbacks(service.clockUpdater));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.handler.hasCallbacks(service.clockUpdater));

        controller.destroy();
        // Destroying saves the last clamped place, detaches the window and stops updates.
        assertEquals(0, prefs.getInt("topmost_x", -1));
        assertEquals(bottom, prefs.getInt("topmost_y", -1));
        assertFalse(service.topmostLayout.isAttachedToWindow());
        assertFalse(service.handler.hasCallbacks(service.clockUpdater));
    }

    private static int[] windowPlace(ServiceTopmost service) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] place = new int[2];
        service.topmostLayout.getLocationOnScreen(place);
        return place;
    }

    private static void touch(ServiceTopmost service, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        service.clockView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }
}
