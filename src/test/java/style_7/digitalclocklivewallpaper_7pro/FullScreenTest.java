/*
 * Checks the full-screen clock both from the Main menu and from its own launcher entry. setUp
 * saves a red 40x40 back.png to the files directory as the background image. shoot paints the
 * window's decor view into a bitmap, and count splits matching pixels into those inside and
 * outside a rectangle. The night test expects grey digits in a corner, with the image hidden, and
 * a swipe that closes the screen. The launcher test expects green digits over the image and a tap
 * that leaves the screen open.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.IntPredicate;

import app.core.AppUtils;

/** The full-screen clock (Main menu full_screen, and its own launcher entry). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // lastTapTime is static, so a tap time left by another test would otherwise carry into
        // this one.
        AppUtils.lastTapTime = 0;
        // A red background image; night mode must hide it.
        Bitmap back = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        back.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "back.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            back.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void menuOpensNightClockAtStoredPlaceAndSwipeCloses() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("size", 40).putInt("dx", 100)
                .putInt("dy", -100).putInt("color_1", 0xFF0000).putBoolean("night_mode", true)
                .putBoolean("is_brightness_aod", true).putInt("brightness_aod", 40).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.full_screen);
        ActivityFullScreen activity = Robolectric.buildActivity(ActivityFullScreen.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // brightness_aod 40 becomes a window brightness of 0.4, the level over 100.
        assertEquals(0.4f, attributes.screenBrightness, 0.001f);
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the two flags checks that both are set, whatever other flags the window
        // has.
        assertEquals(flags, attributes.flags & flags);
        // Night mode: grey digits in the top right corner (size 40, dx 100, dy -100), no red image or colour.
        Bitmap shot = shoot(activity);
        PointF box = activity.clockView.settings.measureClock(true);
        int[] at = new int[2];
        activity.clockView.getLocationInWindow(at);
        // The corner rectangle runs leftwards from the view's right edge by the box width plus 1
        // px, and down from the view's top by the box height plus 2 px.
        Rect corner = new Rect(at[0] + activity.clockView.getWidth() - (int) box.x - 1, at[1],
                at[0] + activity.clockView.getWidth(), at[1] + (int) box.y + 2);
        int[] grey = count(shot, c -> c == 0xFF555555, corner);
        assertTrue(grey[0] > 50);
        assertEquals(0, grey[1]);
        // Strong red with little green would come from the image or from the stored red colour;
        // neither may appear anywhere on screen.
        int[] red = count(shot, c -> Color.red(c) > 128 && Color.green(c) < 64, corner);
        assertEquals(0, red[0] + red[1]);

        touch(activity, MotionEvent.ACTION_DOWN, 60, 200);
        // A 200 px move to the right with only 10 px of drift counts as a swipe and finishes the
        // activity.
        touch(activity, MotionEvent.ACTION_UP, 260, 210);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherEntryShowsDayClockOverImageAndTapKeepsIt() {
        // Found as a launcher finds it: the MAIN/LAUNCHER activities of the package.
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo entry = context.getPackageManager().queryIntentActivities(query, 0).stream()
                .filter(r -> r.activityInfo.name.equals(ActivityFullScreenLauncher.class.getName())).findFirst().get();
        assertEquals(context.getString(R.string.full_screen), entry.loadLabel(context.getPackageManager()).toString());
        Intent launch = new Intent(query).setClassName(context, entry.activityInfo.name);
        Activity activity = Robolectric.buildActivity(ActivityFullScreenLauncher.class, launch).setup().get();

        // With no brightness settings stored, the window keeps the system brightness.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                activity.getWindow().getAttributes().screenBrightness, 0f);
        Bitmap shot = shoot(activity);
        Rect all = new Rect(0, 0, shot.getWidth(), shot.getHeight());
        assertTrue(count(shot, c -> c == 0xFF00FF00, all)[0] > 50);
        // The red image fills more than half the screen behind the clock.
        assertTrue(count(shot, c -> c == Color.RED, all)[0] > shot.getWidth() * shot.getHeight() / 2);

        touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
        // A 10 px move is too short to close the screen.
        touch(activity, MotionEvent.ACTION_UP, 110, 205);
        assertFalse(activity.isFinishing());
    }

    private static Bitmap shoot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels that pass inside and outside the rectangle. */
    private static int[] count(Bitmap bitmap, IntPredicate test, Rect rect) {
        int[] n = new int[2];
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (test.test(bitmap.getPixel(x, y))) n[rect.contains(x, y) ? 0 : 1]++;
        return n;
    }

    private static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
