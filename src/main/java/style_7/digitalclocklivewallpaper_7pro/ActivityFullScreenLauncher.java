package style_7.digitalclocklivewallpaper_7pro;

public class ActivityFullScreenLauncher extends ActivityFullScreen{
	public static final int defaultValue;

	static {
		// Assigned here rather than at declaration, so other classes don't inline it.
		defaultValue = 0;
	}
}
