package drawing;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.core.ClockSettings;

/**
 * Draws the clock (panel, time, small texts) for the clock view, the live wallpaper and the
 * screen saver. The background behind it is drawn by the caller.
 */
public final class ClockPainter {

	/**
	 * The clock box of measureClock(true) holds three rows: a small line, the time with its
	 * small AM/PM (above) and seconds (below) beside it, and another small line.
	 */
	public static void draw(Canvas canvas, Context context, ClockSettings settings) {
		if (settings.cachedLayout == -1 || settings.textSize == 0) {
			// Fits the box at a reference size of 100 into size percent of the canvas, as the
			// widget does with its box.
			if (settings.textSize == 0) {
				settings.textSize = 100;
				final PointF box = settings.measureClock(true);
				settings.textSize *= Math.min(canvas.getWidth() * settings.size / 100f / box.x,
					canvas.getHeight() * settings.size / 100f / box.y);
			}
			settings.embossFilter = new EmbossMaskFilter(new float[] {1f, 1f, 1f}, 0.5f, 8f,
				settings.textSize / 40f);
			settings.cachedLayout = 0;
		}

		final Calendar calendar = Calendar.getInstance();
		final Date now = calendar.getTime();
		// The clock moves once a minute when randomPosition is on.
		if (calendar.get(Calendar.MINUTE) != settings.randomizedMinute) {
			settings.randomizedMinute = calendar.get(Calendar.MINUTE);
			settings.randomizePosition();
		}

		// The box is centred, then moved by the offsets in percent of the free space on each side.
		final PointF box = settings.measureClock(true);
		final float freeX = (canvas.getWidth() - box.x) / 2f;
		final float freeY = (canvas.getHeight() - box.y) / 2f;
		final float left = freeX + freeX * settings.offsetX / 100f;
		final float top = freeY + freeY * settings.offsetY / 100f;

		final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
		back.setColor(settings.backColor);
		back.setAlpha(settings.backAlpha);
		canvas.drawRoundRect(left, top, left + box.x, top + box.y, box.y / 6f, box.y / 6f, back);

		final Paint big = textPaint(settings, settings.color1, settings.textSize);
		final Paint small = textPaint(settings, settings.color2, settings.textSize / settings.fontDivider);
		final Paint.FontMetrics bigMetrics = big.getFontMetrics();
		final Paint.FontMetrics smallMetrics = small.getFontMetrics();
		final float smallHeight = -smallMetrics.ascent + smallMetrics.descent;

		final boolean is24 = DateFormat.is24HourFormat(context);
		final String timePattern = is24 ? (settings.showLeadZero ? "HH:mm" : "H:mm")
			: (settings.showLeadZero ? "hh:mm" : "h:mm");
		final String time = new SimpleDateFormat(timePattern).format(now);

		// The time and the column beside it are centred together in the box.
		final float timeWidth = big.measureText(time);
		float sideWidth = is24 ? 0 : small.measureText("\u2009AM");
		if (settings.showSeconds)
			sideWidth = Math.max(sideWidth, small.measureText("\u200900"));
		final float timeX = left + (box.x - timeWidth - sideWidth) / 2f;
		final float timeY = top + smallHeight - bigMetrics.ascent;
		canvas.drawText(time, timeX, timeY, big);

		// AM/PM tops line up with the digits' top, and the seconds sit on the time's baseline.
		if (!is24) {
			final Rect bigBounds = new Rect(), smallBounds = new Rect();
			big.getTextBounds("0", 0, 1, bigBounds);
			small.getTextBounds("0", 0, 1, smallBounds);
			canvas.drawText(calendar.get(Calendar.AM_PM) == Calendar.AM ? "\u2009AM" : "\u2009PM", timeX + timeWidth, timeY + bigBounds.top - smallBounds.top, small);
		}
		if (settings.showSeconds)
			canvas.drawText("\u2009" + new SimpleDateFormat("ss").format(now), timeX + timeWidth, timeY, small);

		// With showNextAlarm the alarm takes the date line and the date joins a short weekday,
		// as in the widget.
		String upper = "", lower = "";
		if (settings.showDayOfWeek)
			upper = new SimpleDateFormat(settings.longDateFormat && !settings.showNextAlarm ? "EEEE" : "EEE").format(now);
		if (settings.showDate) {
			final String date = (settings.longDateFormat && !settings.showNextAlarm
				? DateFormat.getLongDateFormat(context) : DateFormat.getMediumDateFormat(context)).format(now);
			if (!settings.showNextAlarm)
				lower = date;
			else
				upper = upper.isEmpty() ? date : upper + ", " + date;
		}
		if (settings.showNextAlarm) {
			final AlarmManager.AlarmClockInfo alarm = context.getSystemService(AlarmManager.class).getNextAlarmClock();
			if (alarm != null)
				lower = new SimpleDateFormat("EEE, " + timePattern).format(new Date(alarm.getTriggerTime())).toUpperCase();
		}
		if (settings.showBattery) {
			final Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (battery != null) {
				final int percent = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
					/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				upper = upper.isEmpty() ? percent + "%" : upper + "  " + percent + "%";
			}
		}

		small.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(upper, left + box.x / 2f, top - smallMetrics.ascent, small);
		canvas.drawText(lower, left + box.x / 2f,
			top + smallHeight - bigMetrics.ascent + bigMetrics.descent - smallMetrics.ascent, small);
	}

	/**
	 * A text paint with the clock's typeface and effects: a glow in its own colour, else a dark
	 * drop shadow, and the emboss filter in 3D mode.
	 */
	public static Paint textPaint(ClockSettings settings, int color, float size) {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(settings.typeface);
		paint.setTextSize(size);
		paint.setColor(color);
		if (settings.showGlow)
			paint.setShadowLayer(size / 10f, 0, 0, color);
		else if (settings.shadow)
			paint.setShadowLayer(size / 20f, size / 40f, size / 40f, 0xAA000000);
		if (settings.threeDEnabled)
			paint.setMaskFilter(settings.embossFilter);
		return paint;
	}
}
