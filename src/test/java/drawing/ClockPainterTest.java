/*
 * Draws a ViewClock into a 300x200 bitmap with native graphics and checks its pixels. draw writes
 * the clock's keys to the default shared preferences, lays the view out, reloads its settings and
 * paints. count then sorts matching pixels by whether they fall in a band of a box measured from
 * the same settings. Keys that draw does not reset, such as size and back_alpha, persist for later
 * calls in the same test, so the order of steps matters.
 */
package drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.IntPredicate;

import style_7.digitalclocklivewallpaper_7pro.ViewClock;

/** The drawing rules of the clock (ClockPainter through ViewClock). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockPainterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final ViewClock clock = new ViewClock(context, null);

    /** A red 300x200 clock showing only the time, plus the flags named, from the stored settings. */
    private Bitmap draw(String... on) {
        // Every call rewrites these five keys, so flags turned on by an earlier call go off again.
        // The colour is stored without an alpha byte, yet the time is expected as opaque Color.RED
        // pixels.
        SharedPreferences.Editor editor = prefs.edit().putInt("color_1", 0xFF0000).putBoolean("shadow", false)
                .putBoolean("show_date", false).putBoolean("show_day_of_week", false).putBoolean("show_battery", false);
        for (String key : on) editor.putBoolean(key, true);
        editor.commit();
        clock.layout(0, 0, 300, 200);
        clock.settings.load(context, true);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels that pass inside and outside rows from..to (fractions of its height) of the box at left, top. */
    private int[] count(Bitmap bitmap, float left, float top, float from, float to, IntPredicate test) {
        // The box comes from the settings last loaded, so count must follow the draw of the same
        // settings.
        PointF box = clock.settings.measureClock(true);
        int[] n = new int[2];
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 300; x++)
                if (test.test(bitmap.getPixel(x, y)))
                    n[x >= left - 1 && x <= left + box.x + 1 && y >= top + from * box.y - 1 && y <= top + to * box.y + 1 ? 0 : 1]++;
        return n;
    }

    @Test
    public void timeFitsBoxThatSizeAndPanelAlphaChange() {
        Bitmap bitmap = draw();
        PointF box = clock.settings.measureClock(true);
        // Whichever is larger, the width or 1.5 times the height, fills 98% of the 300 px width,
        // within 3 px.
        assertEquals(300 * 0.98f, Math.max(box.x, 1.5f * box.y), 3f);
        int[] red = count(bitmap, (300 - box.x) / 2, (200 - box.y) / 2, 0, 1, c -> c == Color.RED);
        assertTrue(red[0] > 100);
        assertEquals(0, red[1]);
        assertEquals(0, bitmap.getPixel(150, (int) ((200 - box.y) / 2 + box.y * 0.95f)));

        // These keys are not reset by draw: size 50 halves the box, and back_alpha 255 makes the
        // panel opaque black while the corner outside it stays transparent.
        prefs.edit().putInt("size", 50).putInt("back_alpha", 255).commit();
        bitmap = draw();
        box = clock.settings.measureClock(true);
        assertEquals(300 * 0.5f, Math.max(box.x, 1.5f * box.y), 2f);
        assertEquals(Color.BLACK, bitmap.getPixel(150, (int) ((200 - box.y) / 2 + box.y * 0.95f)));
        assertEquals(0, bitmap.getPixel(0, 199));
    }

    @Test
    public void effectsAndSmallLinesFollowTheirFlags() {
        // dark catches drawn pixels with little red, which a shadow has but the red digits lack;
        // drawn catches anything not fully transparent.
        IntPredicate dark = c -> Color.alpha(c) > 0 && Color.red(c) < 128, drawn = c -> Color.alpha(c) > 0;
        // Effect counts use index 0, a box-sized area placed at the top-left corner, so every
        // drawing is compared over the same area.
        int plain = count(draw(), 0, 0, 0, 1, drawn)[0];
        int redPlain = count(draw(), 0, 0, 0, 1, c -> c == Color.RED)[0];
        assertEquals(0, count(draw(), 0, 0, 0, 1, dark)[0]);
        assertTrue(count(draw("shadow"), 0, 0, 0, 1, dark)[0] > 50);
        // The glow takes the shadow's place.
        assertEquals(0, count(draw("shadow", "show_glow"), 0, 0, 0, 1, dark)[0]);
        assertTrue(count(draw("show_glow"), 0, 0, 0, 1, drawn)[0] > plain * 3 / 2);
        assertTrue(count(draw("threeD"), 0, 0, 0, 1, c -> c == Color.RED)[0] < redPlain / 2);

        // The small lines: the weekday above the time, the date below it.
        Bitmap bitmap = draw();
        PointF box = clock.settings.measureClock(true);
        // left and top are measured once and reused for the next two drawings, which are expected
        // to keep the box in the same place.
        float left = (300 - box.x) / 2, top = (200 - box.y) / 2;
        assertEquals(0, count(bitmap, left, top, 0, 0.12f, drawn)[0] + count(bitmap, left, top, 0.88f, 1, drawn)[0]);
        bitmap = draw("show_day_of_week");
        assertTrue(count(bitmap, left, top, 0, 0.12f, drawn)[0] > 10);
        assertEquals(0, count(bitmap, left, top, 0.88f, 1, drawn)[0]);
        bitmap = draw("show_date");
        assertEquals(0, count(bitmap, left, top, 0, 0.12f, drawn)[0]);
        assertTrue(count(bitmap, left, top, 0.88f, 1, drawn)[0] > 10);
    }
}
