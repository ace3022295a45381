/*
 * Defines an empty subclass whose behavior comes entirely from ActivityFullScreen.
 */
package style_7.digitalclocklivewallpaper_7pro;

public class ActivityFullScreenLauncher extends ActivityFullScreen{
}
