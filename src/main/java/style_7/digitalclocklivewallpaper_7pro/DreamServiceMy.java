/*
 * Shows the clock as a non-interactive, full-screen screensaver. The layout and clock view are set
 * up when the window attaches, with screen brightness taken from a preference. When dreaming
 * starts, the clock's last second is reset and the refresh task is posted to the handler. The
 * platform attaches the window before dreaming starts, so the view exists by then.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.os.Handler;
import android.service.dreams.DreamService;

import com.velnelin.digitalclocklivewallpaper_7.R;

import task.DelayedTask;

import app.core.AppUtils;

public class DreamServiceMy extends DreamService {

    public ViewClock clockView;
    public final Handler handler = new Handler();
    public final DelayedTask refreshTask = new DelayedTask(14, this);

    @Override
    public final void onDreamingStopped() {
        // Removes pending refresh posts so the task stops once the dream ends.
        handler.removeCallbacks(refreshTask);
        super.onDreamingStopped();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        setInteractive(false);
        setFullscreen(true);
        setContentView(R.layout.dream_service);
        setScreenBright(AppUtils.getAppPreferences(this).getBoolean("ss_high_brightness", false));
        clockView = findViewById(R.id.clock);
        clockView.drawer.reset();
    }

    @Override
    public final void onDreamingStarted() {
        super.onDreamingStarted();
        clockView.drawer.lastSecond = -1;
        handler.post(refreshTask);
    }

}
