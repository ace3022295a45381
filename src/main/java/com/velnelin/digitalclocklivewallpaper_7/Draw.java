/*
 * Holds the wallpaper clock's display settings in static fields and paints one clock frame onto a
 * given canvas. OnSharedPreferencesChanged copies the preferences into those fields. DrawClock
 * reads them, redoes the font-size search and typeface lookup only when the cached size was
 * cleared, then draws the time centred with seconds, AM/PM marker, weekday and date around it.
 * Preferences need loading before the first draw, since with ini_size still 0 the font search
 * finds no size.
 */
package com.velnelin.digitalclocklivewallpaper_7;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Draw
{
	static int 		ini_color_1;
	static int 		ini_color_2;
	static int 		ini_color_back;

	static int 		ini_size;
	static int 		fontSize = 0;
	static int 		ini_font_index;
	static boolean  ini_show_glow;
	static boolean 	ini_show_seconds;
	static boolean 	ini_show_date;
	static boolean 	ini_show_day_of_week;
	static Typeface tf = null;

	static void OnSharedPreferencesChanged(SharedPreferences sharedPreferences)
	{
		ini_show_seconds		= sharedPreferences.getBoolean("show_seconds", true);
		ini_show_glow			= sharedPreferences.getBoolean("show_glow", false);
		ini_show_date			= sharedPreferences.getBoolean("show_date", true);
		
		ini_show_day_of_week   = sharedPreferences.getBoolean("show_day_of_week", true);
		// Stored colours may lack alpha bits (the default 0x00FF00 has none), so the alpha byte is
		// forced to 0xff to keep the text opaque.
		ini_color_1			= sharedPreferences.getInt("color_1", 0x00FF00) | 0xff000000;
		ini_color_2			= ini_color_1;
		ini_color_back			= Color.BLACK;

		// The comparison runs before the new values are stored, so a changed size or font clears
		// fontSize and the next DrawClock redoes the font search.
		if ((ini_size != sharedPreferences.getInt("size_num", 100)) || (ini_font_index != sharedPreferences.getInt("font_index", 0)))
		{
			fontSize = 0;
		}

		ini_size				= sharedPreferences.getInt("size_num", 100);
		ini_font_index		= sharedPreferences.getInt("font_index", 0);
	}

	// Основной фунция для отрисовки всех часов
	static void DrawClock(Canvas canvas, Context context)
	{
		String time;
		Calendar calendar = Calendar.getInstance();
		boolean format24 = android.text.format.DateFormat.is24HourFormat(context);
		String day_week;

		canvas.drawColor(ini_color_back);

		int kWidth = canvas.getWidth();
		int kHeight = canvas.getHeight();

		// ini_size is a percentage: at 50 a 1080x1920 canvas gives a 540x960 fitting box.
		kWidth *= ini_size;
		kWidth /= 100;

		kHeight *= ini_size;
		kHeight /= 100;

		if ((fontSize == 0) || (tf == null))
		{
			tf = MyWallpaperService.GetTypeface(ini_font_index);

			Float scaleFloat;
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setTypeface(tf);

			String timeTemplate = "00:00";
			// The search starts at half of 80% of the smaller side and steps down until "00:00"
			// fits that width, e.g. 1080 wide gives maxSize 864 and a first trial size of 432. If
			// even size 10 is too wide, fontSize stays 0 and the search reruns on every call.
			float maxSize = Math.min(kWidth, kHeight);
			maxSize *= 0.8F;
			int i;
			for (i = (int)maxSize / 2; i >= 10; i--)
			{
				p.setTextSize(i);
				scaleFloat = p.measureText(timeTemplate);
				if (scaleFloat <= maxSize)  // ok!
				{
					fontSize = i;
					break;
				}
			}
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(ini_color_1);
		paint.setTypeface(tf);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(fontSize);
		if (ini_show_glow == true)
		{
			paint.setShadowLayer(fontSize / 10, 0, 0, ini_color_1);
		}
		int kx = canvas.getWidth() / 2;
		// ascent is negative, so subtracting half of descent+ascent lowers the baseline by half
		// the glyph height and centres the text vertically.
		int ky = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2);

		float fontHeight = - paint.ascent() + paint.descent();

		if (format24)
			time = (new SimpleDateFormat("H:mm")).format(calendar.getTime());
		else
			time = (new SimpleDateFormat("h:mm")).format(calendar.getTime());

		canvas.drawText(time, kx, ky, paint);
		Rect rt = new Rect();
		// The first three characters give the digit height; "h:mm" and "H:mm" always produce at
		// least four characters, so index 3 is in range.
		paint.getTextBounds(time, 0, 3, rt);
		int mTextHeight = rt.bottom - rt.top;

		paint.setColor(ini_color_2);
		if (ini_show_glow == true)
		{
			paint.setShadowLayer(fontSize / 15, 0, 0, ini_color_2);
		}
		// With centred text, kx + fontWidth is the right edge of the time, where seconds and AM/PM
		// start.
		float fontWidth = paint.measureText(time) / 2;

		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(fontSize / 6);
		paint.setStyle(Style.FILL);

		paint.getTextBounds("00", 0, 2, rt);
		// The pixel height of "00" at one sixth of the main size is the spacing unit for text
		// above and below the time.
		int fontSize2 = rt.bottom - rt.top;

		// вывод секунд
		if (ini_show_seconds)
		{
			time = (new SimpleDateFormat("ss")).format(calendar.getTime());
			canvas.drawText(time, kx + fontWidth, ky + paint.descent() / 2, paint);
		}
		// вывод AM/PM
		if (format24 == false)
		{
			// The leading space makes a two-letter marker three characters long, e.g. " PM", so it
			// is replaced by plain "AM" or "PM" chosen from HOUR_OF_DAY. Only a one-character
			// marker is drawn as formatted.
			time = (new SimpleDateFormat(" a")).format(calendar.getTime());
			// длинное локализованное обозначение заменяем на AM/PM
			if (time.length() > 2)
			{
				if (calendar.get(Calendar.HOUR_OF_DAY) < 12)
				{
					time = "AM";
				}
				else
				{
					time = "PM";
				}
			}

			// ky - mTextHeight is the top of the digits, and adding fontSize2 lines the marker's
			// top up with it.
			canvas.drawText(time, kx + fontWidth, ky - mTextHeight + fontSize2, paint);
		}

		if (ini_show_day_of_week)
		{
			day_week = (new SimpleDateFormat("EEEE")).format(calendar.getTime());
			paint.setTextAlign(Align.CENTER);
			canvas.drawText(day_week.toUpperCase(), kx, ky - mTextHeight - fontSize2 * 2, paint);
		}



		if (ini_show_date)
		{
			String str;
			str     = android.provider.Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
			if ((str == null) || TextUtils.isEmpty(str))
			{
				char chr[] = android.text.format.DateFormat.getDateFormatOrder(context);
				str = new String(chr);
			}
			str = str.toLowerCase();

			// Only the order of the d, m and y letters matters: "dd/mm/yyyy" gives d=0, m=3, y=6,
			// hence "d MMMM y". A missing letter or an unlisted order falls back to "MMMM d y".
			Integer ii1 = str.indexOf("d");
			Integer ii2 = str.indexOf("m");
			Integer ii3 = str.indexOf("y");
			if ((ii1 == -1) || (ii2 == -1) || (ii3 == -1))
			{
				str = "MMMM d y";
			}
			else if ((ii2 < ii1) && (ii1 < ii3))
			{
				str = "MMMM d y";
			}
			else if ((ii1 < ii2) && (ii2 < ii3))
			{
				str = "d MMMM y";
			}
			else if ((ii3 < ii2) && (ii2 < ii1))
			{
				str = "y MMMM d";
			}
			else
			{
				str = "MMMM d y";
			}

			SimpleDateFormat sdf = new SimpleDateFormat(str);
			time = sdf.format(calendar.getTime());
			paint.setTextAlign(Align.CENTER);

			// The date baseline sits three small-text heights below the time baseline, mirroring
			// the weekday above.
			canvas.drawText(time.toUpperCase(), kx, ky + fontSize2 * 3, paint);
		}
	}
}
