/*
 * Speech engine init callback that, on success, marks SpeechState ready, applies the audio
 * settings, and, if a time is pending, posts a DelayedTask one second later.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import task.DelayedTask;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final Context context;

    public TtsInitListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            SpeechState.ready = true;
            SpeechState.applySettings(context);
            if (SpeechState.pendingTime != null) {
                new Handler().postDelayed(new DelayedTask(16, this), 1000);
            }
        }
    }
}
