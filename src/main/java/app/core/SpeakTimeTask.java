/*
 * Runnable that speaks the current time and then text, optionally vibrating, and is started on its
 * own thread. When the speech engine is not ready, the time and text are stored in SpeechState
 * instead of being spoken.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class SpeakTimeTask implements Runnable {

    public final String text;
    public final boolean vibrate;
    public final Context context;

    public SpeakTimeTask(Context context, String text, boolean vibrate) {
        this.text = text;
        this.vibrate = vibrate;
        this.context = context;
    }

    @Override
    public final void run() {
        Calendar cal = Calendar.getInstance();
        // 14:05 reads "14:05" in the 24-hour format and "2:05 PM" otherwise.
        String timeToSay = new SimpleDateFormat(ClockSettings.is24HourFormat ? "H:mm" : "h:mm a").format(cal.getTime());
        if (SpeechState.ready) {
            // QUEUE_FLUSH drops anything still being spoken so the time starts now; the extra text
            // is queued after it.
            SpeechState.tts.speak(timeToSay, TextToSpeech.QUEUE_FLUSH, null);
            if (text != null) {
                SpeechState.tts.speak(text, TextToSpeech.QUEUE_ADD, null);
            }
        } else {
            SpeechState.pendingTime = timeToSay;
            SpeechState.pendingText = text;
        }
        // The 500 ms vibration runs whether or not speech happened, and is skipped on devices
        // without a vibrator.
        if (vibrate) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(CompatUtils.oneShotVibration());
                } else {
                    v.vibrate(500);
                }
            }
        }
    }
}
