/*
 * Exercises the spoken time screen against SpeechState, whose engine and flags are static and
 * shared by every test. Before each test the ready flag and the pending fields are cleared and the
 * shadow engine is told that it initialised. The test menu item speaks the current time and
 * vibrates; OK stores the three checkboxes and re-applies the audio usage on the engine. The
 * settings item starts the system text-to-speech settings only when an activity resolves its
 * action, and with no vibrator the vibrate box is disabled.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.core.ClockSettings;
import app.core.SpeechState;

/** The spoken time settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SpokenTimeSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initSpeech() {
        // Static state would otherwise carry over from an earlier test.
        SpeechState.ready = false;
        SpeechState.pendingTime = null;
        SpeechState.pendingText = null;
        // The engine reports that it is ready, as the system does after binding it.
        shadowOf(SpeechState.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /**
     * The audio attributes set on the engine are kept in its private mParams bundle, so they are
     * read by reflection; if none were set this throws a NullPointerException.
     */
    private static int usage() {
        Bundle params = ReflectionHelpers.getField(SpeechState.tts, "mParams");
        return ((AudioAttributes) params.getParcelable(TextToSpeech.Engine.KEY_PARAM_AUDIO_ATTRIBUTES)).getUsage();
    }

    @Test
    public void testSpeaksTheTimeAndOkSavesAndAppliesTheOptions() throws Exception {
        assertEquals(AudioAttributes.USAGE_NOTIFICATION, usage()); // loud is on by default
        SetTimeToSpeech activity = Robolectric.buildActivity(SetTimeToSpeech.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.tts_double_tap)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.tts_vibrate)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.high_sound_volume)).setChecked(false);

        shadowOf(activity).clickMenuItem(R.id.test);
        // Speaking is asynchronous, so this polls up to 200 times at 10 ms, about 2 s; if still
        // nothing was spoken, get(0) below throws.
        for (int i = 0; i < 200 && shadowOf(SpeechState.tts).getLastSpokenText() == null; i++) Thread.sleep(10);
        String time = shadowOf(SpeechState.tts).getSpokenTextList().get(0);
        // The text must start with the time as H:mm or HH:mm; anything may follow.
        assertTrue(time, time.matches("\\d{1,2}:\\d\\d.*"));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        for (int i = 0; i < 200 && shadowOf(vibrator).getMilliseconds() == 0; i++) Thread.sleep(10);
        // The vibration lasts 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        // The default of true means the unchecked box was written as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tts_double_tap", true));
        ClockSettings s = new ClockSettings();
        s.load(app, false);
        assertFalse(s.ttsDoubleTap);
        assertTrue(s.ttsVibrate);
        assertFalse(s.ttsHighSoundVolume);
        // With loud sound unchecked, OK moves the engine from USAGE_NOTIFICATION to USAGE_UNKNOWN.
        assertEquals(AudioAttributes.USAGE_UNKNOWN, usage());
    }

    @Test
    public void settingsMenuOpensTheSystemTtsSettingsWhenPresent() {
        SetTimeToSpeech activity = Robolectric.buildActivity(SetTimeToSpeech.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.settings);
        // No activity handles the settings action yet, so the screen starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fake system settings activity is registered together with the action; the filter needs
        // CATEGORY_DEFAULT because an implicit startActivity matches only filters that carry it.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.TtsSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter("com.android.settings.TTS_SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutAVibratorTheVibrateOptionIsOff() {
        // With no vibrator reported, only the vibrate option is disabled; the volume option stays
        // available.
        shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        SetTimeToSpeech activity = Robolectric.buildActivity(SetTimeToSpeech.class).setup().get();
        assertFalse(activity.findViewById(R.id.tts_vibrate).isEnabled());
        assertTrue(activity.findViewById(R.id.high_sound_volume).isEnabled());
    }
}
