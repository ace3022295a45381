/*
 * Holds every clock display option as public fields that callers read directly. load fills the
 * fields from the default shared preferences, using a fixed default for each key, and resets
 * textSize and cachedLayout. applyNightMode and randomizePosition then change the loaded values.
 * They only take effect when called after load, because load overwrites the colors, showSeconds
 * and the offsets again. measureClock turns the typeface, text size and fontDivider into the box
 * the time text needs. getTypefaceByIndex maps a stored font index to a built-in or asset
 * typeface.
 */
package app.core;

import static android.graphics.Color.BLACK;
import static android.graphics.Typeface.BOLD;
import static android.graphics.Typeface.MONOSPACE;
import static android.graphics.Typeface.NORMAL;
import static android.graphics.Typeface.SANS_SERIF;
import static android.graphics.Typeface.SERIF;
import static android.graphics.Typeface.create;
import static android.graphics.Typeface.createFromAsset;
import static android.preference.PreferenceManager.getDefaultSharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.Random;

/**
 * The clock settings, loaded from the default shared preferences.
 */
public final class ClockSettings {
	public Typeface typeface;
	public int randomizedMinute = -1, cachedLayout = -1;
	public int color1;
	public int color2;
	public int backColor;
	public EmbossMaskFilter embossFilter;
	public EmbossMaskFilter glowEmbossFilter;
	/**
	 * Zero means no size has been chosen yet: measureClock then measures at 64, and both load and
	 * the font listener set it back to zero after a change.
	 */
	public float textSize;
	public int offsetY, offsetX, size;
	public boolean ttsDoubleTap;
	public boolean ttsVibrate;
	public boolean ttsHighSoundVolume;
	public boolean showSeconds;
	public boolean showLeadZero;
	public boolean showGlow;
	public boolean showDate;
	public boolean showDayOfWeek;
	public boolean showBattery;
	public boolean longDateFormat;
	public boolean threeDEnabled;
	public boolean shadow;
	public String imageUri;
	/**
	 * Ratio of the main text size to the small seconds and AM/PM text; load keeps it between 2.5
	 * and 8.
	 */
	public float fontDivider;
	public static boolean is24HourFormat;
	public int fontIndex;
	public boolean showNextAlarm;
	
	public boolean topmostOn;
	public int topmostSize;
	public int topmostX;
	public int topmostY;
	public int backAlpha;

	public boolean randomPosition;
	public boolean openAlarmApp;
	public int desiredWidth;
	public int desiredHeight;
	public boolean brightnessAod;
	public boolean autoBlockScreen;
	public int brightnessAodLevel;
	
	public boolean nightMode;

	public static Typeface getTypefaceByIndex(Context context,
		int index) {
		// Sans-serif stays the result when the asset listing throws an IOException.
		Typeface typeface = SANS_SERIF;

		switch (index) {
			case 0: typeface = SANS_SERIF; break;
			case 1: typeface = create(SANS_SERIF, BOLD); break;
			case 2: typeface = SERIF; break;
			case 3: typeface = create(SERIF, BOLD); break;
			case 4: typeface = MONOSPACE; break;
			case 5: typeface = create("sans-serif-condensed", NORMAL); break;
			default:
				// Indexes past the built-in faces select fonts from the assets folder
				try {
					final AssetManager manager = context.getAssets();
					final String[] families = manager.list("fonts");
					// Asset fonts are numbered after the six built-in faces, in listing order, so
					// index 7 picks families[1].
					index -= 6;

					// An index past the last listed file leaves the sans-serif fallback in place.
					if (families.length > index)
						typeface = createFromAsset(manager, "fonts/" + families[index]);
				}
				catch (IOException ex) {
					ex.printStackTrace();
				}
				break;
		}

		return typeface;
	}
	
	/**
	 * Reads each option with its default. When loadPosition is false, size and the offsets take
	 * 98, 0 and 0 instead of the stored values.
	 */
	public void load(Context context, boolean loadPosition) {
		cachedLayout = -1;
		textSize = 0f;
		final SharedPreferences preferences = getDefaultSharedPreferences(context);
		showSeconds = preferences
			.getBoolean("show_seconds", true);
		showGlow = preferences
			.getBoolean("show_glow", false);
		showDate = preferences
			.getBoolean("show_date", true);
		showDayOfWeek = preferences
			.getBoolean("show_day_of_week", true);
		showBattery = preferences
			.getBoolean("show_battery", true);
		threeDEnabled = preferences
			.getBoolean("threeD", false);
		ttsDoubleTap = preferences
			.getBoolean("tts_double_tap", true);
		ttsVibrate = preferences
			.getBoolean("tts_vibrate", false);
		ttsHighSoundVolume = preferences
			.getBoolean("tts_high_sound_volume", true);
		backColor = BLACK;
		// The stored color holds only RGB. OR-ing it with opaque black sets the alpha to 0xFF, so
		// the default 0x00FF00 becomes 0xFF00FF00, and both text colors start out equal.
		color2 = color1 = BLACK | preferences.getInt
			("color_1", 0x00FF00);
		fontIndex = preferences.getInt("font_index", 3);
		typeface = getTypefaceByIndex(context, fontIndex);
		showLeadZero = preferences.getBoolean("show_lead_zero", true);
		fontDivider = preferences.getFloat("font2_devider", 5.0f);
		// Clamping to the range 2.5 to 8 turns a stored 10 into 8 and a stored 1 into 2.5, so the
		// small text stays between an eighth and two fifths of the main size.
		fontDivider = Math.max(fontDivider, 2.5f);
		fontDivider = Math.min(fontDivider, 8.0f);
		shadow = preferences.getBoolean("shadow", true);
		longDateFormat = preferences.getBoolean("long_date_format", true);

		if (loadPosition) {
			size = preferences.getInt("size", 98);
			offsetX = preferences.getInt("dx", 0);
			offsetY = preferences.getInt("dy", 0);
		}
		else {
			size = 98;
			offsetX = offsetY = 0;
		}

		topmostOn = preferences.getBoolean("topmost_on", false);
		topmostSize = preferences.getInt("topmost_size", 64);
		topmostX = preferences.getInt("topmost_x", -1);
		topmostY = preferences.getInt("topmost_y", 0);
		showNextAlarm = preferences.getBoolean("show_next_alarm", false);
		backAlpha = preferences.getInt("back_alpha", 0);
		nightMode = preferences.getBoolean("night_mode", false);
		randomPosition = preferences.getBoolean("set_random_position", false);
		brightnessAod = preferences.getBoolean("is_brightness_aod", false);
		brightnessAodLevel = preferences.getInt("brightness_aod", 25);
		autoBlockScreen = preferences.getBoolean("auto_block_screen", false);
	}

	/**
	 * Measures the clock text: the time plus the small seconds/AM-PM part,
	 * and the time height plus two lines of small text.
	 */
	public PointF measureClock(boolean isTwoLineMode) {
		// Guards against a zero divider, which would make the small text size below infinite.
		if (fontDivider <= 0) fontDivider = 5f;
		if (textSize == 0f) textSize = 64f;

		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
		PointF size = new PointF();
		float zeroHeight = -paint.getFontMetrics().ascent + paint.getFontMetrics().descent;
		final float zeroColonZeroWidth = paint.measureText("00:00");

		// The small text size is the main size divided by fontDivider; with both fallbacks this
		// gives 64 / 5 = 12.8.
		paint.setTextSize(paint.getTextSize() / fontDivider);
		final float amWidth = paint.measureText("\u2009AM");
		final float zeroWidth = paint.measureText("\u200900");
		final float smallFontsHeight = -paint.getFontMetrics().ascent + paint.getFontMetrics().descent;
		// The width is "00:00" plus the wider of thin-space "AM" and thin-space "00", counted
		// twice in one-line mode and once in two-line mode. The height always adds two small
		// lines.
		float width = Math.max(amWidth, zeroWidth) * (isTwoLineMode ? 1 : 2) + zeroColonZeroWidth;
		float height = zeroHeight + 2f * smallFontsHeight;
		size.set(width, height);
		return size;
	}

	public void applyNightMode() {
		// Replaces the loaded colors with opaque dark gray on black and hides the seconds; it does
		// nothing while nightMode is off.
		if (nightMode) {
			color2 = color1 = 0xFF555555;
			backColor = BLACK;
			showSeconds = false;
		}
	}

	public void randomizePosition() {
		if (randomPosition) {
			// Each offset becomes 0 to 100 with a random sign, so both land in -100..100; nothing
			// changes while randomPosition is off.
			final Random rnd = new Random();
			offsetX = rnd.nextInt(101);

			if (rnd.nextBoolean())
				offsetX = -offsetX;

			offsetY = rnd.nextInt(101);
			if (rnd.nextBoolean())
				offsetY = -offsetY;
		}
	}
}
