/*
 * Static helpers for the app's background image, preferences, dialogs, widgets, store links and
 * touch handling. loadBackgroundBitmap decodes either the saved background file or a picked
 * content URI, scaled down for the screen. updateWidgets sends an update broadcast to the widget
 * provider and then refreshes the widget picker preview through updateWidgetPreview. isDoubleTap
 * keeps the previous tap in static fields, so every touch stream passed to it shares one history.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.velnelin.digitalclocklivewallpaper_7.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import style_7.digitalclocklivewallpaper_7pro.AppWidgetProviderMy;

public abstract class AppUtils
{
	/**
	 * Position and time of the last ACTION_DOWN seen by isDoubleTap, all zero at start.
	 */
	public static float lastTapX, lastTapY;
	public static float touchDownX, touchDownY;
	public static long lastTapTime;

	/**
	 * A null path reads back.png from the files directory at full size, an empty path returns
	 * null, and any other path is opened as a content URI. An IOException, an OutOfMemoryError or
	 * a failed decode yields null.
	 */
	public static Bitmap loadBackgroundBitmap(Context c, String path)
	{
		Bitmap bmp = null;
		InputStream is = null;
		BitmapFactory.Options options = null;

		try
		{
			if (path == null)
			{
				File file = new File(c.getFilesDir(), "back.png");
				if (file.exists())
				{
					is = new FileInputStream(file);	
				} else
				{
					return null;
				}
			} else if (path.length() > 0)
			{
				// image from a content URI, sampled down to about twice the screen size
				int w = 1, h = 1;
				int sampling = 1;
				WindowManager manager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
				Display display = manager.getDefaultDisplay();
				Point point = new Point();
				display.getSize(point);

				options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				InputStream is2 = c.getContentResolver().openInputStream(Uri.parse(path));
				BitmapFactory.decodeStream(is2, null, options);

				w = options.outWidth;
				h = options.outHeight;

				// Doubles the sample size until the image fits within twice the screen on both
				// axes. For a 1080 by 2400 screen and a 4000 by 6000 image, 4000 exceeds 2160, so
				// sampling becomes 2; then 2000 and 3000 fit, giving about 2000 by 3000.
				while (point.x * 2 < w / sampling || point.y * 2 < h / sampling)
				{
					sampling *= 2;
				}

				// The bounds-only pass consumed is2, so a fresh stream from the same URI feeds the
				// real decode.
				is2.close();
				is = c.getContentResolver().openInputStream(Uri.parse(path));
				options.inSampleSize = sampling;
				options.inJustDecodeBounds = false;
			} else
			{
				return null;
			}
		} catch (OutOfMemoryError | IOException e)
		{
			return null;
		}

		// The stream is closed whichever branch opened it. options stays null for the file branch,
		// so that image is decoded unscaled.
		try (InputStream in = is)
		{
			bmp = BitmapFactory.decodeStream(in, null, options);
		} catch (OutOfMemoryError | IOException e)
		{
		}
		return bmp;
	}

	/**
	 * Opens the same private file the default shared preferences use, so values written through
	 * either one are shared.
	 */
	public static SharedPreferences getAppPreferences(Context context)
	{
		return context.getSharedPreferences(
				context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * message is both the preference key and the name of the string resource shown. The flag is
	 * cleared before showing, so each key's dialog appears on its first call only.
	 */
	public static void showOnceDialog(Activity a, String message)
	{
		if (PreferenceManager.getDefaultSharedPreferences(a).getBoolean(message, true))
		{
			PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean(message, false).apply();
			int id = a.getResources().getIdentifier(message, "string", a.getPackageName());
			new AlertDialog.Builder(a).setTitle(android.R.string.dialog_alert_title)
					.setMessage(id).setPositiveButton(android.R.string.ok, null).show();
		}
	}

	/**
	 * An appWidgetId of 0 updates every placed instance of the provider, and any other value updates
	 * only that id. The broadcast is skipped when no ids exist, but the preview is always
	 * refreshed.
	 */
	public static void updateWidgets(Context context, int appWidgetId)
	{
		int[] appWidgetIds = null;

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName("com.velnelin.digitalclocklivewallpaper_7", AppWidgetProviderMy.class.getName());
		if (appWidgetId == 0)
		{
			appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		} else
		{
			appWidgetIds = new int[]{appWidgetId};
		}

		// Ask the widget provider to update the widgets
		if (appWidgetIds.length > 0)
		{
			Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, AppWidgetProviderMy.class);
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			context.sendBroadcast(i);
		}

		updateWidgetPreview(context, false);
	}

	public static String getMarketUrl(Context context)
	{
		// Returns only a URL prefix, and callers append the app id. Values 1, 2 and 3 pick other
		// stores, and any other value falls back to the web prefix.
		switch (context.getResources().getInteger(R.integer.market_kind))
		{
			case 2:
				return "appmarket://details?id=";
			case 3:
				return "rustore://apps.rustore.ru/app/";
			case 1:
				return "samsungapps://ProductDetail/";
			default:
				return "https://play.google.com/store/apps/details?id=";
		}
	}

	public static boolean isDoubleTap(Context context, MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			int touchSlopSquare = ViewConfiguration.get(context).getScaledDoubleTapSlop();
			// Squared slop is compared with squared distance, which avoids a square root. With a
			// slop of 100 px the limit is 10000, and taps 60 px across and 80 px down give 3600 +
			// 6400 = 10000, still a double tap.
			touchSlopSquare *= touchSlopSquare;

			float deltaX = AppUtils.lastTapX - ev.getX();
			AppUtils.lastTapX = ev.getX();
			float deltaY = AppUtils.lastTapY - ev.getY();
			AppUtils.lastTapY = ev.getY();

			float distanceSquare = deltaX * deltaX + deltaY * deltaY;

			if (distanceSquare <= touchSlopSquare)
			{
				long timeDiff = System.currentTimeMillis() - AppUtils.lastTapTime;
				int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

				// Gaps under 40 ms are not counted. On a match lastTapTime is left unchanged, so a
				// third quick tap is still timed from the first.
				if (40 <= timeDiff && timeDiff <= doubleTapTimeout)
				{
					return true;
				}
			}
			AppUtils.lastTapTime = System.currentTimeMillis();
		}
		return false;
	}

	public static void updateWidgetPreview(Context context, boolean mightSkip)
	{
		if (Build.VERSION.SDK_INT >= 35)
		{
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

			ComponentName thisWidget = new ComponentName("com.velnelin.digitalclocklivewallpaper_7", AppWidgetProviderMy.class.getName());
			// With mightSkip set, an existing preview is kept. The new one is a square 90 percent
			// of widget_preview_size, built as widget id 0.
			if (mightSkip && appWidgetManager.getWidgetPreview(thisWidget, null, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN) != null)
				return;

			int width = context.getResources().getDimensionPixelSize(R.dimen.widget_preview_size);
			width = Math.round(width * 0.9f);
			RemoteViews preview = AppWidgetProviderMy.buildRemoteViews(context, 0, width, width);
			try
			{
				appWidgetManager.setWidgetPreview(thisWidget, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN, preview);
			} catch (IllegalArgumentException e)
			{
			}
		}
	}
}
