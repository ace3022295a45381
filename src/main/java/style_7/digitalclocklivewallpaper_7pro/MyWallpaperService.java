/*
 * Draws a live-wallpaper clock and refreshes it once a second while the wallpaper is visible. One
 * tick runnable on the engine's handler reschedules itself and then draws, so the loop keeps going
 * only while the engine is flagged visible. Visibility changes and surface creation or destruction
 * start or stop the loop. Each frame first updates the shared ClockRenderer.state from the current
 * time and then renders it. A listener registered for the engine's lifetime reloads renderer
 * settings when preferences change, and taps are passed on to the shared state.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Calendar;

public class MyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    public class ClockEngine extends Engine implements TextToSpeech.OnInitListener,
            SharedPreferences.OnSharedPreferenceChangeListener {
        private final Handler handler = new Handler();
        private boolean visible = true;
        /**
         * The next tick is scheduled before drawing, so the one-second delay is counted from the
         * start of this tick and not from the end of the frame.
         */
        private final Runnable tickRunnable = new Runnable() {
            public void run() {
                scheduleTick();
                drawFrame();
            }
        };

        public ClockEngine() {
            super();
        }

        /**
         * The state is updated even when no canvas is available. The canvas is posted only if it
         * was locked, because lockCanvas returns null when the surface cannot be drawn.
         */
        void drawFrame() {
            Calendar calendar = Calendar.getInstance();
            ClockRenderer.state.update(MyWallpaperService.this.getApplicationContext(), calendar);
            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    ClockRenderer.draw(canvas, MyWallpaperService.this.getApplicationContext(), ClockRenderer.state);
                }
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }

        protected void scheduleTick() {
            // Any pending tick is dropped first, so repeated calls from onSurfaceCreated, the
            // visibility post and the running tick do not stack extra ticks.
            handler.removeCallbacks(tickRunnable);
            if (this.visible) {
                handler.postDelayed(tickRunnable, 1000L);
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this.getApplicationContext()).registerOnSharedPreferenceChangeListener(this);

            // The speech engine sits in a static holder, so it is built once and shared by later
            // engines; it is not released in onDestroy.
            if (SpeechHolder.textToSpeech == null) {
                SpeechHolder.textToSpeech = new TextToSpeech(MyWallpaperService.this.getApplicationContext(), this);
            }
        }

        @Override
        public void onDestroy() {
            PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this.getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
            // Removing the tick ends the redraw loop, so nothing draws after the engine is gone.
            this.handler.removeCallbacks(this.tickRunnable);
            super.onDestroy();
        }

        @Override
        public void onInit(int i) {

        }

        public void onOffsetsChanged(float f, float f2, float f3, float f4, int i, int i2) {
            super.onOffsetsChanged(f, f2, f3, f4, i, i2);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
            ClockRenderer.loadPreferences(sharedPreferences);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            ClockRenderer.loadPreferences(PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this.getApplicationContext()));
            // The current visibility is read here so scheduleTick knows whether to start the loop.
            this.visible = isVisible();
            scheduleTick();
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // Clearing the flag means a tick that is already running will not reschedule itself.
            this.visible = false;
            this.handler.removeCallbacks(this.tickRunnable);
        }

        public void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            // A tap is counted once per press, not on move or up.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClockRenderer.state.onTap(MyWallpaperService.this.getApplicationContext());
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (this.visible) {
                // Posting the tick runs it at once: it draws a fresh frame and restarts the
                // one-second loop.
                this.handler.post(this.tickRunnable);
            } else {
                this.handler.removeCallbacks(this.tickRunnable);
            }
        }
    }

}
