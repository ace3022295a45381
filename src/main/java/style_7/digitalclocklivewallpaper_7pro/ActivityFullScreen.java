package style_7.digitalclocklivewallpaper_7pro;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.BaseClockActivity;

/**
 * Full-screen clock with the stored size and position, kept on. Night mode greys it, hides the
 * background image and applies its brightness. A swipe closes it.
 */
public class ActivityFullScreen extends BaseClockActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.full_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window features must be set before the content view, which super.onCreate sets.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        clockView.touchEnabled = true;
        clockView.settings.applyNightMode();
        // The same brightness as SetNightMode.applyBrightness: level 0 to 100, or -1 for the system's.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = clockView.settings.brightnessAod ? clockView.settings.brightnessAodLevel / 100f : -1f;
        getWindow().setAttributes(layoutParams);
        if (clockView.settings.nightMode) {
            findViewById(R.id.iv_back).setAlpha(0f);
        }
    }
}
