package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import style_7.digitalclocklivewallpaper_7pro.ActivityFullScreen;
import style_7.digitalclocklivewallpaper_7pro.WallpaperServiceGL;

/**
 * Spoken time: a request made before the engine is ready, and the double tap on the clock screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        SpeechState.ready = false;
        SpeechState.pendingTime = null;
        SpeechState.pendingText = null;
        AppUtils.lastTapTime = 0;
    }

    /** What the engine was asked to say, waiting up to 1 s for the app's speaking thread. */
    private List<String> spoken(int count) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(SpeechState.tts).getSpokenTextList().size() < count; i++) {
            Thread.sleep(10);
        }
        return shadowOf(SpeechState.tts).getSpokenTextList();
    }

    private static String now() {
        return new SimpleDateFormat(ClockSettings.is24HourFormat ? "H:mm" : "h:mm a").format(new Date());
    }

    @Test
    public void requestBeforeEngineIsReadyIsSpokenOneSecondAfterInit() throws Exception {
        String before = now();
        new SpeakTimeTask(context, "Tea", false).run();
        String after = now();
        assertTrue(shadowOf(SpeechState.tts).getSpokenTextList().isEmpty());

        // The app's listener, given to the engine at app start, hears the engine's result.
        TextToSpeech.OnInitListener listener = shadowOf(SpeechState.tts).getOnInitListener();
        listener.onInit(TextToSpeech.ERROR);
        assertTrue(!SpeechState.ready);
        listener.onInit(TextToSpeech.SUCCESS);
        assertTrue(SpeechState.ready);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(shadowOf(SpeechState.tts).getSpokenTextList().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        List<String> said = shadowOf(SpeechState.tts).getSpokenTextList();
        assertEquals(2, said.size());
        assertTrue(said.get(0), said.get(0).equals(before) || said.get(0).equals(after));
        assertEquals("Tea", said.get(1));
        assertNull(SpeechState.pendingTime);
    }

    /**
     * A tap at (100, 100) sinceLast ms after the previous one. The app reads the wall clock, which
     * Robolectric leaves running, so the previous tap's time is moved back instead of waiting.
     */
    private static void tap(Consumer<MotionEvent> screen, long sinceLast) {
        AppUtils.lastTapTime = System.currentTimeMillis() - sinceLast;
        long t = SystemClock.uptimeMillis();
        screen.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        screen.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void doubleTapOnClockScreenSpeaksTime() throws Exception {
        SpeechState.ready = true;
        ActivityFullScreen activity = Robolectric.buildActivity(ActivityFullScreen.class).setup().get();
        // A first tap, then taps too quick (10 ms) and too slow (1 s) to count.
        tap(activity::dispatchTouchEvent, 5000);
        tap(activity::dispatchTouchEvent, 10);
        tap(activity::dispatchTouchEvent, 1000);
        String before = now();
        tap(activity::dispatchTouchEvent, 150);
        List<String> said = spoken(3);
        assertTrue(said.toString(), said.get(0).equals(before) || said.get(0).equals(now()));
        assertEquals(said.toString(), 1, Collections.frequency(said, said.get(0)));
        int count = said.size();

        // With tts_double_tap off a double tap says nothing.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("tts_double_tap", false).commit();
        ActivityFullScreen quiet = Robolectric.buildActivity(ActivityFullScreen.class).setup().get();
        tap(quiet::dispatchTouchEvent, 5000);
        tap(quiet::dispatchTouchEvent, 150);
        assertEquals(count, spoken(count + 1).size());
    }

    @Test
    public void doubleTapOnWallpaperSpeaksTime() throws Exception {
        SpeechState.ready = true;
        WallpaperServiceGL service = Robolectric.buildService(WallpaperServiceGL.class).create().get();
        WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // The window manager hands the wallpaper touches only when its window is touchable.
        int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        tap(engine::onTouchEvent, 5000);
        String before = now();
        tap(engine::onTouchEvent, 150);
        String said = spoken(1).get(0);
        assertTrue(said, said.equals(before) || said.equals(now()));
    }
}
