/*
 * Runs the live wallpaper engine through one visible frame on Robolectric. The test writes a
 * three-colour back.png and a clock colour, starts the engine on a 100x160 surface, and drives the
 * renderer's GL callbacks with a proxy that only records method names. It then checks pixels of
 * the renderer's canvas bitmap. It also toggles the night_mode preference between frames to check
 * that the image and clock colour vanish, the clock turns grey and the tick stops, and that the
 * image returns once night mode is cleared.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.ImageReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import style_7.digitalclocklivewallpaper_7pro.WallpaperServiceGL;

/**
 * The live wallpaper. Robolectric has neither a wallpaper manager nor GL, so the test plays
 * the host (a surface, visibility) and the GL thread (the renderer's callbacks with a stand-in GL).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Test
    public void drawsCroppedImageAndClockThenReloadsNightModeWithoutTicks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Red, green and blue thirds: centre-cropped to 100x160 only the green third shows.
        Bitmap back = Bitmap.createBitmap(39, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 39; x++)
            for (int y = 0; y < 20; y++)
                back.setPixel(x, y, x < 13 ? Color.RED : x < 26 ? Color.GREEN : Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "back.png"))) {
            back.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppUtils.getAppPreferences(app).edit().putInt("color_1", 0xFFFF00).commit();

        WallpaperServiceGL service = Robolectric.buildService(WallpaperServiceGL.class).create().get();
        WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.getSurfaceHolder().getSurface().transferFrom(
                ImageReader.newInstance(100, 160, PixelFormat.RGBA_8888, 1).getSurface());
        // mReportedVisible is set by reflection so the engine counts as visible when
        // onVisibilityChanged(true) arrives.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
        // A drawn frame records its second, so lastSecond has left -1, and a tick is queued on the
        // handler.
        assertNotEquals(-1, engine.lastSecond);
        assertTrue(engine.handler.hasCallbacks(engine.tickRunnable));

        List<String> calls = new ArrayList<>();
        // The proxy implements GL11 and GL11Ext so casts to those interfaces succeed. Every call
        // is logged by name and returns null.
        GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL11.class, GL11Ext.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        WallpaperRenderer renderer = engine.renderer;
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 100, 160);
        // A frame must upload the canvas bitmap as a texture and end with the draw-texture call.
        renderer.onDrawFrame(gl);
        assertTrue(calls.contains("glTexSubImage2D"));
        assertEquals("glDrawTexiOES", calls.get(calls.size() - 1));
        // Crop trace: scale is max(100/39, 160/20) = 8, so the image becomes 312x160. The centred
        // 100-wide window spans x 106 to 206, which is source x 13.25 to 25.75, inside the green
        // third (13 to 26). Both sampled corners are therefore green.
        assertEquals(Color.GREEN, renderer.canvasBitmap.getPixel(10, 5));
        assertEquals(Color.GREEN, renderer.canvasBitmap.getPixel(89, 155));
        // More than 30 pixels of the opaque clock colour show the clock was drawn over the image.
        assertTrue(count(renderer.canvasBitmap, 0xFFFFFF00) > 30);

        // Night mode saved alone (as SetNightMode's OK does): the image goes with no new surface, and comes back after.
        AppUtils.getAppPreferences(app).edit().putBoolean("night_mode", true).commit();
        // The same renderer picks up the saved preference on its next frame, without the engine
        // being recreated.
        renderer.onDrawFrame(gl);
        // The corner is black, neither green nor the clock colour remains, and grey pixels show
        // the greyed clock.
        assertEquals(Color.BLACK, renderer.canvasBitmap.getPixel(0, 0));
        assertEquals(0, count(renderer.canvasBitmap, Color.GREEN) + count(renderer.canvasBitmap, 0xFFFFFF00));
        assertTrue(count(renderer.canvasBitmap, 0xFF555555) > 30);
        // Night mode also leaves no tick queued on the handler.
        assertFalse(engine.handler.hasCallbacks(engine.tickRunnable));
        AppUtils.getAppPreferences(app).edit().putBoolean("night_mode", false).commit();
        // Clearing the preference brings the green image back on the very next frame.
        renderer.onDrawFrame(gl);
        assertEquals(Color.GREEN, renderer.canvasBitmap.getPixel(10, 5));
        engine.onDestroy();
    }

    /**
     * Counts pixels exactly equal to the colour, alpha included, scanning every row and column.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }
}
