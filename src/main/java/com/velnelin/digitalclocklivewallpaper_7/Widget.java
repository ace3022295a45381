/*
 * Draws the home-screen clock widgets and keeps them current. From the first widget's creation
 * until the last one's removal, a repeating one-second alarm broadcasts UPDATE_ALL_WIDGETS back to
 * this provider. onReceive then calls updateWidget for every widget id, which redraws only when
 * the minute differs from the one saved for that widget in preferences. Each redraw paints one
 * shared static bitmap with that widget's font and date setting and pushes it through RemoteViews.
 * onUpdate only calls super, so drawing happens solely on the alarm path.
 */
package com.velnelin.digitalclocklivewallpaper_7;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Widget extends AppWidgetProvider
{
	final String UPDATE_ALL_WIDGETS = "update_all_widgets";
	public SharedPreferences pref;

	/**
	 * One bitmap is reused for every widget and redraw, sized from the display on first use.
	 */
	public static Bitmap bitmapBack = null;

	static int widgetWidth;
	static int widgetHeight;

	/**
	 * Typefaces are cached by font index and loaded lazily, so a stored font_index must be below
	 * typeface_max.
	 */
	public static Typeface[] tf = new Typeface[MyWallpaperService.typeface_max];

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC alarms do not wake the device, so ticks pause while it sleeps.
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 1000, CreateWidgetUpdateIntent(context));
	}

	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling works because CreateWidgetUpdateIntent rebuilds an equal PendingIntent (same
		// component, action and request code 0).
		am.cancel(CreateWidgetUpdateIntent(context));
	}

	public final int widgetWidthDp = 230;
	public final int widgetHeightDp = 72;

	// Обновление и перерисовка одного виджета
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetID)
	{
		Calendar calendar = Calendar.getInstance();
		String time;
		int last_min;
		pref = PreferenceManager.getDefaultSharedPreferences(context);

		// The -1 default makes a never-drawn widget, or one reset by the configure screen, redraw
		// on the next tick.
		last_min = pref.getInt("last_min" + widgetID, -1);

		if (last_min != calendar.get(Calendar.MINUTE))
		{
			Editor editor = pref.edit();
			editor.putInt("last_min" + widgetID, calendar.get(Calendar.MINUTE));
			editor.commit();

			int fontColor = Color.GREEN;

			int font_index = pref.getInt("font_index" + widgetID, 4);
			if (tf[font_index] == null)
			{
				tf[font_index] = MyWallpaperService.GetTypeface(font_index);
			}

			boolean show_date = pref.getBoolean("show_date" + widgetID, true);

			if (bitmapBack == null)
			{
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// The bitmap uses the smaller screen side at a 2:1 ratio, e.g. 1080 gives
				// 1080x540.
				widgetWidth = Math.min(dm.widthPixels, dm.heightPixels);
				widgetHeight = widgetWidth / 2;
				bitmapBack = Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(bitmapBack);
			// Clearing to transparent removes the previous widget's drawing from the shared
			// bitmap.
			bitmapBack.eraseColor(0);
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			paint.setColor(fontColor);
			// The translucent fill is followed by a full-alpha outline of the same rounded
			// rectangle.
			paint.setAlpha(48);
			canvas.drawRoundRect(new RectF(0, 0, widgetWidth, widgetHeight), 7, 7, paint);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setAlpha(255);
			canvas.drawRoundRect(new RectF(0, 0, widgetWidth, widgetHeight), 7, 7, paint);

			String ampmTime;
			boolean format24 = android.text.format.DateFormat.is24HourFormat(context);
			if (!format24)
			{
				time = (new SimpleDateFormat("h:mm")).format(calendar.getTime());
				// Pattern "a" has no leading space, so two-letter markers are kept. Only longer
				// localized markers are replaced, with a space prefix.
				ampmTime = (new SimpleDateFormat("a")).format(calendar.getTime());
				// длинное локализованное обозначение заменяем на AM/PM
				if (ampmTime.length() > 2)
				{
					if (calendar.get(Calendar.HOUR_OF_DAY) < 12)
					{
						ampmTime = " AM";
					}
					else
					{
						ampmTime = " PM";
					}
				}
			}
			else
			{
				time = (new SimpleDateFormat("H:mm")).format(calendar.getTime());
				ampmTime = "";
			}

			// Время
			Rect rect = new Rect();
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			paint.setColor(fontColor);
			paint.setAlpha(255);
			paint.setTypeface(tf[font_index]);
			// The time is a quarter of the width, e.g. 270 px on 1080, and subtracting its bounds'
			// exactCenterY centres the glyphs vertically.
			paint.setTextSize((float) widgetWidth * 0.25f);
			paint.getTextBounds(time, 0, time.length(), rect);
			paint.setTextAlign(Align.CENTER);
			canvas.drawText(time, widgetWidth / 2, widgetHeight / 2 - rect.exactCenterY(), paint);

			paint.setTextSize((float) (widgetWidth) * 0.07f);
			paint.setTextAlign(Align.RIGHT);
			paint.getTextBounds(ampmTime, 0, ampmTime.length(), rect);
			// AM/PM is right-aligned 2 px from the edge, with its baseline at one sixth of the
			// height (90 on 540).
			canvas.drawText(ampmTime, widgetWidth - 2, widgetHeight * 2 / 12, paint);

			// Дата
			if (show_date)
			{
				paint.setTextAlign(Align.CENTER);
				java.text.DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
				String text = dateFormat.format(calendar.getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
				String day_week = sdf.format(calendar.getTime());
				// The weekday shares the AM/PM baseline and 7% size. The long date sits at 12/13
				// of the height (498 on 540).
				canvas.drawText(day_week.toUpperCase(), widgetWidth / 2, widgetHeight * 2 / 12, paint);
				canvas.drawText(text.toUpperCase(), widgetWidth / 2, widgetHeight * 12 / 13, paint);
			}

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			remoteViews.setImageViewBitmap(R.id.widget_time, bitmapBack);

			appWidgetManager.updateAppWidget(widgetID, remoteViews);
		}
	}

	// ловим наш бродкаст
	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);

		// Only this provider's own action triggers drawing; other broadcasts are handled by super
		// alone.
		if (intent.getAction().equalsIgnoreCase(UPDATE_ALL_WIDGETS))
		{
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

			for (int appWidgetID : appWidgetIds)
			{
				updateWidget(context, appWidgetManager, appWidgetID);
			}
		}
	}

	// Создание PendingIntent - Broadcast для обновления всех виджетов
	private PendingIntent CreateWidgetUpdateIntent(Context context)
	{
		Intent intent = new Intent(context, Widget.class);
		intent.setAction(UPDATE_ALL_WIDGETS);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
