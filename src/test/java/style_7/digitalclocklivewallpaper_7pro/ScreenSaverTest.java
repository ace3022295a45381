/*
 * A single Robolectric test of the screen saver: the menu item opens the system dream settings,
 * and then DreamServiceMy is created, bound and attached with its dream manager replaced by a
 * proxy. The DreamActivity intent that the proxy catches is used to build the activity whose
 * window the dream fills. The test then checks the window flags, screen brightness from
 * ss_high_brightness, green clock pixels, and the once-a-second refresh task that
 * onDreamingStopped cancels.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.provider.Settings;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.view.View;
import android.view.WindowManager;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Calendar;

import app.core.AppUtils;

/**
 * The screen saver. Robolectric has no dream manager, so the test plays it: it binds the
 * dream, attaches it and starts the DreamActivity that the dream asks for, whose window the dream
 * then fills.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenSaverTest {

    @Test
    public void dreamShowsBrightFullScreenClockRefreshedEachSecond() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.screen_saver);
        assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // The brightness option goes into the app's own preferences before the dream is created
        // and attached.
        AppUtils.getAppPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ss_high_brightness", true).commit();
        DreamServiceMy dream = Robolectric.buildService(DreamServiceMy.class).create().get();
        Intent[] dreamActivity = new Intent[1];
        // The private mDreamManager field is replaced by reflection; the proxy records the intent
        // passed to startDreamActivity and returns null for every call.
        ReflectionHelpers.setField(dream, "mDreamManager", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IDreamManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startDreamActivity")) dreamActivity[0] = (Intent) args[0];
                    return null;
                }));
        // A callback that does nothing, needed by attach.
        IRemoteCallback started = (IRemoteCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IRemoteCallback.class}, (proxy, method, args) -> null);
        // onBind returns the dream's binder, and asInterface wraps it so attach can be called as
        // the system would, with a fresh token and both boolean flags false.
        IDreamService.Stub.asInterface(dream.onBind(new Intent(DreamService.SERVICE_INTERFACE)))
                .attach(new Binder(), false, false, started);
        shadowOf(Looper.getMainLooper()).idle();
        // Building the activity from the caught intent gives the dream its window; idling
        // afterwards lets the dream fill it.
        Robolectric.buildActivity(DreamActivity.class, dreamActivity[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();

        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the two flags checks that both are set, whatever other flags the window
        // has.
        assertEquals(flags, dream.getWindow().getAttributes().flags & flags);
        assertTrue(dream.isScreenBright());
        View decor = dream.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        int clock = 0;
        for (int y = 0; y < shot.getHeight(); y++)
            for (int x = 0; x < shot.getWidth(); x++)
                if (shot.getPixel(x, y) == 0xFF00FF00) clock++;
        assertTrue(clock > 100);

        // Drawn just now: the refresh task redraws it once the wall clock's second has changed.
        assertFalse(dream.clockView.isDirty());
        while (Calendar.getInstance().get(Calendar.SECOND) == dream.clockView.drawer.lastSecond) Thread.sleep(20);
        // Running a second of looper time gives the refresh task its turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dream.clockView.isDirty());
        // The task posts itself again after running, and onDreamingStopped removes it from the
        // handler.
        assertTrue(dream.handler.hasCallbacks(dream.refreshTask));
        dream.onDreamingStopped();
        assertFalse(dream.handler.hasCallbacks(dream.refreshTask));
    }
}
