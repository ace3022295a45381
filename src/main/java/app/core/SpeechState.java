/*
 * Process-wide speech state shared by SpeakTimeTask and TtsInitListener: the engine, a ready flag,
 * and the time and text held back until the engine is ready.
 */
package app.core;

import android.content.Context;
import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;

public abstract class SpeechState {

    public static final ClockSettings settings = new ClockSettings();
    public static TextToSpeech tts;
    public static String pendingTime;
    public static String pendingText;
    public static boolean ready;
    public static AlarmReceiver receiver;

    /**
     * Loads fresh settings on each call. With high volume on, speech is routed as a notification
     * with enforced audibility; otherwise default attributes apply. Nothing happens while no
     * engine exists.
     */
    public static void applySettings(Context context) {
        if (tts != null) {
            final ClockSettings settings = new ClockSettings();
            settings.load(context, false);
            AudioAttributes attrs = (settings.ttsHighSoundVolume
                    ? new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                    : new AudioAttributes.Builder()
            ).build();
            tts.setAudioAttributes(attrs);
        }
    }
}
