/*
 * Renders the home-screen clock widget as RemoteViews sized to the space the launcher reports.
 * Both update and resize callbacks go through updateWidget. It picks a width and height in dp from
 * the widget options, or from the copy it last saved when no options are given, converts them to
 * pixels and passes them to buildRemoteViews. That method loads the shared clock settings and
 * applies the per-widget font, colour, background alpha and click choice. It then scales the text
 * so the measured clock fits, and hands format patterns rather than finished text to the layout's
 * views. Per-widget preferences use keys made of a name plus the widget id.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.velnelin.digitalclocklivewallpaper_7.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.core.ClockSettings;

/**
 * Holds no fields: all per-widget state lives in default shared preferences, so each callback
 * rebuilds the whole view from scratch.
 */
public class AppWidgetProviderMy extends AppWidgetProvider {
    /**
     * Resolves the widget's size in pixels, then replaces its entire RemoteViews with a single
     * updateAppWidget call.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        int widthDp = 0;
        int heightDp = 0;
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        if (options != null) {
            // In portrait the cell is narrow and tall, so minimum width and maximum height
            // describe it; in landscape the opposite pair is used.
            if (context.getResources().getBoolean(R.bool.is_port)) {
                widthDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                heightDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            } else {
                widthDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                heightDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            }
            // All four raw sizes are saved under keys suffixed with the widget id, so a later call
            // without an options bundle can still size the widget in either orientation.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("OPTION_APPWIDGET_MIN_WIDTH" + appWidgetId, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
            editor.putInt("OPTION_APPWIDGET_MAX_WIDTH" + appWidgetId, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
            editor.putInt("OPTION_APPWIDGET_MIN_HEIGHT" + appWidgetId, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
            editor.putInt("OPTION_APPWIDGET_MAX_HEIGHT" + appWidgetId, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
            editor.apply();
        } else {
            // Without options the last saved sizes are read; a widget that was never saved yields
            // 0 here and drops to the fallback below.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            if (context.getResources().getBoolean(R.bool.is_port)) {
                widthDp = sharedPref.getInt("OPTION_APPWIDGET_MIN_WIDTH" + appWidgetId, 0);
                heightDp = sharedPref.getInt("OPTION_APPWIDGET_MAX_HEIGHT" + appWidgetId, 0);
            } else {
                widthDp = sharedPref.getInt("OPTION_APPWIDGET_MAX_WIDTH" + appWidgetId, 0);
                heightDp = sharedPref.getInt("OPTION_APPWIDGET_MIN_HEIGHT" + appWidgetId, 0);
            }
        }
        // Fallback when either dimension is unknown or zero: 64 x 32 dp.
        if (widthDp <= 0 || heightDp <= 0) {
            widthDp = 64;
            heightDp = 32;
        }
        // Dp become pixels through the display density; at density 2.0 the 64 x 32 fallback
        // becomes 128 x 64 px.
        RemoteViews remoteViews = buildRemoteViews(context, appWidgetId,
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, context.getResources().getDisplayMetrics())),
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics())));
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Builds the view for a target box in pixels. Font index, colour, background alpha and click
     * behaviour are read per widget id; everything else comes from the shared ClockSettings.
     */
    public static RemoteViews buildRemoteViews(Context context, int appWidgetId, int desiredWidth, int desiredHeight) {
        ClockSettings clockSettings = new ClockSettings();
        clockSettings.load(context, false);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int fontIndex = sharedPref.getInt("widget_font_index" + appWidgetId, 0);
        clockSettings.fontIndex = fontIndex;
        clockSettings.typeface = ClockSettings.getTypefaceByIndex(context, fontIndex);
        // The clock is measured at a reference text size of 100 and then scaled; the fitted box is
        // kept in desiredWidth and desiredHeight for the background bitmap.
        clockSettings.textSize = 100;
        PointF timeSize = clockSettings.measureClock(true);
        // Uniform scale that fits both axes. For a 400 x 100 px box and a 500 x 150 measurement
        // the ratios are 0.8 and 0.667, so 0.667 wins: text size becomes about 66.7 and the clock
        // box about 333 x 100.
        float magRatio = Math.min((float) desiredWidth / timeSize.x, (float) desiredHeight / timeSize.y);
        clockSettings.textSize *= magRatio;
        clockSettings.desiredWidth = Math.round(timeSize.x * magRatio);
        clockSettings.desiredHeight = Math.round(timeSize.y * magRatio);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(clockSettings.typeface);
        paint.setTextSize(clockSettings.textSize);
        Rect bounds = new Rect();
        paint.getTextBounds("0", 0, 1, bounds);
        // Top padding that lines up the small text's top with the digits' top
        float digitTop = -paint.getFontMetrics().ascent + bounds.top;
        paint.setTextSize(clockSettings.textSize / clockSettings.fontDivider);
        paint.getTextBounds("M", 0, 1, bounds);
        // Difference of the two glyph-top offsets, rounded. For example, a digit top 10 px below
        // the ascent line and a small-letter top 5 px below give 5 px of top padding for the AM/PM
        // view.
        int amPmTopPadding = Math.round(digitTop - (-paint.getFontMetrics().ascent + bounds.top));

        // Per-widget text colour, opaque by default; it also tints the alarm icon below.
        int color1 = sharedPref.getInt("widget_color_1" + appWidgetId, 0xFF00FF80);

        // Each font has its own layout resource named widget plus the index, so index 3 uses
        // widget3.
        int layoutId = context.getResources().getIdentifier("widget" + fontIndex, "layout", context.getPackageName());
        RemoteViews views = new RemoteViews("com.velnelin.digitalclocklivewallpaper_7", layoutId);

        views.setTextViewTextSize(R.id.time, TypedValue.COMPLEX_UNIT_PX, clockSettings.textSize);
        views.setTextViewTextSize(R.id.seconds, TypedValue.COMPLEX_UNIT_PX, clockSettings.textSize / clockSettings.fontDivider);
        views.setTextViewTextSize(R.id.day_of_week, TypedValue.COMPLEX_UNIT_PX, clockSettings.textSize / clockSettings.fontDivider);
        views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_PX, clockSettings.textSize / clockSettings.fontDivider);
        views.setViewPadding(R.id.am_pm, 0, amPmTopPadding, 0, 0);
        views.setTextViewTextSize(R.id.date, TypedValue.COMPLEX_UNIT_PX, clockSettings.textSize / clockSettings.fontDivider);

        views.setTextColor(R.id.time, color1);
        views.setTextColor(R.id.seconds, color1);
        views.setTextColor(R.id.day_of_week, color1);
        views.setTextColor(R.id.am_pm, color1);
        views.setTextColor(R.id.date, color1);

        String datePattern = "";
        if (clockSettings.showDate) {
            // The long locale date is used only while the next alarm is hidden; otherwise the
            // medium form is used, and that form gets merged into the day-of-week line below.
            datePattern = ((SimpleDateFormat) (clockSettings.longDateFormat && !clockSettings.showNextAlarm ? DateFormat.getLongDateFormat(context) : DateFormat.getMediumDateFormat(context))).toLocalizedPattern();
        }
        // Counts the letter y. A pattern with exactly one, such as d MMM y, is widened to d MMM
        // yyy; dd.MM.yyyy or an empty pattern stays as it is.
        if ((datePattern.length() - datePattern.replace("y", "").length()) == 1) {
            datePattern = datePattern.replace("y", "yyy");
        }

        String timePattern = clockSettings.showLeadZero ? "HH:mm" : "H:mm";
        String dayOfWeekPattern = clockSettings.showDayOfWeek ? (clockSettings.longDateFormat ? "EEEE" : "EEE") : "";
        String secondsPattern = clockSettings.showSeconds ? " ss" : "";

        // With the next alarm shown, the date moves into the day-of-week view after a short day
        // name and a comma, e.g. EEE, d MMM y, which leaves the date view free for the alarm text.
        if (clockSettings.showNextAlarm) {
            dayOfWeekPattern = clockSettings.showDayOfWeek ? "EEE" : "";
            if (clockSettings.showDate) {
                dayOfWeekPattern = (dayOfWeekPattern.length() > 0 ? dayOfWeekPattern.concat(", ") : dayOfWeekPattern) + datePattern;
            }
        }

        // Patterns, not text, go through the views' setFormat24Hour and setFormat12Hour setters.
        // Only the time switches to h/hh for 12-hour mode; the other views get the same pattern
        // for both modes.
        views.setCharSequence(R.id.time, "setFormat24Hour", timePattern);
        views.setCharSequence(R.id.time, "setFormat12Hour", clockSettings.showLeadZero ? "hh:mm" : "h:mm");
        views.setCharSequence(R.id.day_of_week, "setFormat24Hour", dayOfWeekPattern);
        views.setCharSequence(R.id.day_of_week, "setFormat12Hour", dayOfWeekPattern);
        views.setCharSequence(R.id.seconds, "setFormat24Hour", secondsPattern);
        views.setCharSequence(R.id.seconds, "setFormat12Hour", secondsPattern);

        String nextAlarm = "";
        if (clockSettings.showNextAlarm) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            AlarmManager.AlarmClockInfo alarm = am.getNextAlarmClock();
            if (alarm != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(alarm.getTriggerTime());
                SimpleDateFormat sdf;
                // The alarm time uses 24-hour digits when the system does, as the clock above it.
                if (DateFormat.is24HourFormat(context)) {
                    sdf = new SimpleDateFormat("EEE, ".concat(clockSettings.showLeadZero ? "HH:mm" : "H:mm"));
                } else {
                    sdf = new SimpleDateFormat("EEE, ".concat(clockSettings.showLeadZero ? "hh:mm" : "h:mm"));
                }
                // Quoted so the format setter shows the alarm as literal text. A found alarm is
                // therefore at least three characters long, which the length > 2 checks rely on,
                // while no alarm leaves the string empty.
                nextAlarm = "'" + sdf.format(cal.getTime()).toUpperCase() + "'";
            }

            if (nextAlarm.length() > 2) {
                try {
                    // The icon canvas is one and a half small-text heights wide. With 30 px small
                    // text it is 45 x 30: the icon fills the left 30 x 30 square and the rest
                    // leaves a gap before the alarm text.
                    Bitmap bitmap = Bitmap.createBitmap(Math.round(clockSettings.textSize / clockSettings.fontDivider) + (Math.round(clockSettings.textSize / clockSettings.fontDivider) / 2), Math.round(clockSettings.textSize / clockSettings.fontDivider), Bitmap.Config.ARGB_8888);
                    Canvas canvasForDraw = new Canvas(bitmap);
                    Drawable ivAlarmDrawable = context.getDrawable(R.drawable.ic_alarm_for_draw);
                    ivAlarmDrawable.setTint(color1);
                    ivAlarmDrawable.setBounds(0, 0, bitmap.getHeight(), bitmap.getHeight());
                    ivAlarmDrawable.draw(canvasForDraw);
                    views.setImageViewBitmap(R.id.iv_alarm, bitmap);
                } catch (OutOfMemoryError ignored) {
                    // On out-of-memory the icon is cleared instead of failing the whole update.
                    views.setImageViewBitmap(R.id.iv_alarm, null);
                }
            }

            views.setCharSequence(R.id.date, "setFormat24Hour", nextAlarm);
            views.setCharSequence(R.id.date, "setFormat12Hour", nextAlarm);

        } else {
            views.setCharSequence(R.id.date, "setFormat24Hour", datePattern);
            views.setCharSequence(R.id.date, "setFormat12Hour", datePattern);
        }

        // The icon shows only when an alarm string was produced; with the alarm option off,
        // nextAlarm stays empty and the icon is hidden.
        views.setViewVisibility(R.id.iv_alarm, nextAlarm.length() > 2 ? View.VISIBLE : View.GONE);

        PendingIntent clickIntent = null;
        // When this option is on, a tap opens the next alarm's own screen if the alarm supplies
        // one, or else the system alarm list. When it is off, the tap launches this app.
        if (sharedPref.getBoolean("open_alarm_app" + appWidgetId, false)) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            AlarmManager.AlarmClockInfo alarm = am.getNextAlarmClock();
            if (alarm != null) {
                clickIntent = alarm.getShowIntent();
            }
            if (clickIntent == null) {
                clickIntent = PendingIntent.getActivity(context, 0, new Intent(AlarmClock.ACTION_SHOW_ALARMS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
            }
        } else {
            clickIntent = PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        }
        views.setOnClickPendingIntent(R.id.layout, clickIntent);

        try {
            Bitmap backGroundBitmap = Bitmap.createBitmap(clockSettings.desiredWidth, clockSettings.desiredHeight, Bitmap.Config.ARGB_8888);
            // Corner radius is a sixth of the height, e.g. 20 px for a 120 px tall clock.
            float radius = clockSettings.desiredHeight / 6f;
            Canvas canvasForFillBack = new Canvas(backGroundBitmap);
            paint.setColor(clockSettings.backColor);
            // Widget id 0 gets a fully opaque background; real widgets use their saved alpha,
            // which defaults to 0, fully transparent.
            clockSettings.backAlpha = appWidgetId == 0 ? 255 : sharedPref.getInt("back_alpha" + appWidgetId, 0);
            paint.setAlpha(clockSettings.backAlpha);
            canvasForFillBack.drawRoundRect(0, 0, clockSettings.desiredWidth, clockSettings.desiredHeight, radius, radius, paint);
            views.setImageViewBitmap(R.id.iv_back, backGroundBitmap);
        } catch (OutOfMemoryError ignored) {
        }

        return views;
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A resize delivers new options, so the widget is rebuilt at its new size.
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each id is built on its own, so one widget's settings never affect another's.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
