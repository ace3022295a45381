/*
 * Live wallpaper service that hands Android engines built from WallpaperEngine.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.service.wallpaper.WallpaperService;

import app.core.WallpaperEngine;

public class WallpaperServiceGL extends WallpaperService {
    @Override
    public final Engine onCreateEngine() {
        // Each call returns a new engine and passes it this service.
        return new WallpaperEngine(this);
    }

}
