package style_7.digitalclocklivewallpaper_7pro;

import android.service.wallpaper.WallpaperService;

import b6.q0_2;

public class WallpaperServiceMy extends WallpaperService {
    @Override
    public final Engine onCreateEngine() {
        // Each call needs a new engine; preview and home screen don't share one.
        return new q0_2(this);
    }

}
