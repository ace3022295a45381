/*
 * Live wallpaper engine that draws the clock with OpenGL onto the wallpaper's own surface.
 * onCreate builds a WallpaperGLSurfaceView and a WallpaperRenderer in render-when-dirty mode,
 * loads ClockSettings, and registers for preference changes and time broadcasts; onDestroy undoes
 * those registrations. Frames are requested through updateClock, which scheduleTick calls and,
 * while seconds are shown, re-posts each second. Hiding the wallpaper pauses both ticks and the GL
 * thread.
 */
package app.core;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Calendar;

import receiver.ScreenStateReceiver;
import style_7.digitalclocklivewallpaper_7pro.WallpaperServiceGL;
import task.DelayedTask;

public final class WallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener
{
	public final WallpaperServiceGL service;
	public final Handler handler = new Handler();
	public final ClockSettings settings = new ClockSettings();
	public final Canvas canvas = new Canvas();
	public WallpaperGLSurfaceView glView;
	public WallpaperRenderer renderer;
	public int sampleScale = 1;
	public boolean surfaceReady = false;
	public final ScreenStateReceiver timeReceiver = new ScreenStateReceiver(7, this);

	public int lastSecond = -1;
	public int lastMinute = -1;
	public int lastHour = -1;

	public WallpaperEngine(WallpaperServiceGL service)
	{
		service.super();
		this.service = service;
	}

	public final DelayedTask tickRunnable = new DelayedTask(17, this);

		/**
		 * Drops any queued tick before posting a new one. The delay lands on the next second
		 * boundary, so at 10:15:07.300 it is 700 ms.
		 */
		public void scheduleTick() {
			handler.removeCallbacks(tickRunnable);
			if (isVisible())
			{
				updateClock();
			}
			if (settings.showSeconds)
			{
				handler.postDelayed(tickRunnable, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
			}
		}

		public void updateClock()
		{
			Calendar calendar = Calendar.getInstance();
			int second = calendar.get(Calendar.SECOND);
			int minute = calendar.get(Calendar.MINUTE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// Requests a frame only when the time changed since the last successful request.
			if (lastSecond != second || lastMinute
					!= minute || lastHour != hour)
			{
				try
				{
					glView.requestRender();
					lastSecond = second;
					lastMinute = minute;
					lastHour = hour;
				} catch (Exception e)
				{
					// After a failure the stored time stays old, and per-second ticks stop because
					// scheduleTick re-posts only while showSeconds is set.
					settings.showSeconds = false;
				}
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);
			// Touches reach onTouchEvent only when enabled; they are off by default.
			setTouchEventsEnabled(true);
			glView = new WallpaperGLSurfaceView(this, service.getApplicationContext());
			glView.setPreserveEGLContextOnPause(true);
			renderer = new WallpaperRenderer(this);
			// setRenderer must come before setRenderMode, which needs the GL thread that
			// setRenderer starts.
			glView.setRenderer(renderer);
			glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

			settings.load(service.getApplicationContext(), true);
			settings.applyNightMode();
			SharedPreferences prefs = service.getSharedPreferences(
					service.getPackageName() + "_preferences", Context.MODE_PRIVATE);
			
			prefs.registerOnSharedPreferenceChangeListener(this);

			IntentFilter filter = new IntentFilter();

			filter.addAction(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIME_TICK);
			if (Build.VERSION.SDK_INT >= 33)
			{
				CompatUtils.registerWallpaperReceiver(service, timeReceiver, filter);
			} else
			{
				service.registerReceiver(timeReceiver, filter);
			}
		}

		@Override
		public void onDestroy()
		{
			final Context context = service;
			try
			{
				// Unregistering a receiver that is not registered throws; the exception is ignored
				// so the rest of the teardown still runs.
				context.unregisterReceiver(timeReceiver);
			} catch (Exception ignored)
			{
			}
			context.getSharedPreferences(
							context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
					.unregisterOnSharedPreferenceChangeListener(this);
			// Ticks are cancelled before the GL thread shuts down, so no later tick asks a stopped
			// view to render.
			handler.removeCallbacks(tickRunnable);
			glView.detachFromWindow();
			super.onDestroy();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
		{
			settings.load(service.getApplicationContext(), true);
			settings.applyNightMode();
			// A new image, background colour or night mode (which leaves the image out) rebuilds
			// the background bitmap; other changes just reload the settings.
			if (key != null && (key.equals("image_update") || key.equals("color_back") || key.equals("night_mode")))
			{
				// This runs on the main thread; the renderer's lock keeps it from overlapping a
				// frame.
				renderer.drawBackground();
			}
			settings.cachedLayout = -1;
			// Redraws at once and restarts or stops per-second ticks according to the new
			// showSeconds.
			scheduleTick();
		}

		@Override
		public void onSurfaceRedrawNeeded(SurfaceHolder holder)
		{
			super.onSurfaceRedrawNeeded(holder);
			updateClock();
		}

		@Override
		public void onTouchEvent(MotionEvent event)
		{
			super.onTouchEvent(event);
			final Context context = service;
			if (AppUtils.isDoubleTap(context.getApplicationContext(), event))
			{
				final Context wallpaperContext = context.getApplicationContext();

				// Speech runs on a new thread, so the touch callback returns at once.
				if (settings.ttsDoubleTap)
					new Thread(new SpeakTimeTask(wallpaperContext, "", false)).start();
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			super.onVisibilityChanged(visible);
			if (visible)
			{
				settings.cachedLayout = -1;
				glView.onResume();
				// Ticks at once after resuming, so the first visible frame shows the current time.
				scheduleTick();
			} else
			{
				handler.removeCallbacks(tickRunnable);
				glView.onPause();
			}
		}
	}
