package task;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Calendar;

import app.core.AppUtils;
import app.core.BaseClockActivity;
import app.core.SpeechState;
import app.core.WallpaperEngine;
import style_7.digitalclocklivewallpaper_7pro.DreamServiceMy;
import style_7.digitalclocklivewallpaper_7pro.ServiceTopmost;

/**
 * kind fixes the type of target: 11 is BaseClockActivity, 13 the application Context, 14
 * DreamServiceMy, 15 ServiceTopmost, 16 TtsInitListener, and other values WallpaperEngine. The
 * redrawing kinds post themselves again at the next whole second.
 */
public final class DelayedTask implements Runnable {

    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void run() {
        switch (kind) {
            case 11:
                BaseClockActivity activity = (BaseClockActivity) target;
                activity.clockView.invalidate();
                activity.handler.postDelayed(this, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
                break;
            case 13:
                AppUtils.updateWidgetPreview((Context) target, true);
                break;
            case 14:
                DreamServiceMy dream = (DreamServiceMy) target;
                Calendar cal = Calendar.getInstance();
                // lastSecond is -1 when dreaming starts, so the first run always redraws.
                if (cal.get(Calendar.SECOND) != dream.clockView.drawer.lastSecond) {
                    dream.clockView.invalidate();
                }
                dream.handler.postDelayed(this, 1000 - cal.get(Calendar.MILLISECOND));
                break;
            case 15:
                ServiceTopmost service = (ServiceTopmost) target;
                service.clockView.invalidate();
                service.handler.postDelayed(this, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
                break;
            case 16:
                // Speaks the request stored before the engine was ready, as SpeakTimeTask would.
                SpeechState.tts.speak(SpeechState.pendingTime, TextToSpeech.QUEUE_FLUSH, null);
                if (SpeechState.pendingText != null) {
                    SpeechState.tts.speak(SpeechState.pendingText, TextToSpeech.QUEUE_ADD, null);
                }
                SpeechState.pendingTime = null;
                SpeechState.pendingText = null;
                break;
            default:
                ((WallpaperEngine) target).scheduleTick();
                break;
        }
    }
}
