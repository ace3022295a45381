package style_7.digitalclocklivewallpaper_7pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import app.core.ClockSettings;
import drawing.ClockPainter;

/**
 * The clock view of the clock screens, the floating clock and the screen saver. In edit mode a
 * drag moves the clock.
 */
public class ViewClock extends View {

    public final ClockSettings settings = new ClockSettings();
    public final Drawer drawer = new Drawer();
    /** A swipe closes the screen (read by BaseClockActivity). */
    public boolean touchEnabled;
    public boolean editMode;
    /** The drag start: finger position and offsets. */
    public float downX, downY;
    public int downOffsetX, downOffsetY;

    /**
     * Draws this view's clock and remembers the second it drew.
     */
    public final class Drawer {
        public int lastSecond = -1;

        /** Reloads the settings with position and night mode; load also clears the cache. */
        public void reset() {
            settings.load(getContext(), true);
            settings.applyNightMode();
        }

        public void draw(Canvas canvas) {
            lastSecond = Calendar.getInstance().get(Calendar.SECOND);
            ClockPainter.draw(canvas, getContext(), settings);
        }
    }

    public ViewClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings.load(context, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits the text to the new size (for example picture-in-picture).
        settings.textSize = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffsetX = settings.offsetX;
                downOffsetY = settings.offsetY;
                break;
            case MotionEvent.ACTION_MOVE:
                // An offset of 100 percent moves the box by half the free space, so a drag of
                // dx pixels changes the offset by dx * 200 / free space.
                PointF box = settings.measureClock(true);
                settings.offsetX = Math.max(-100, Math.min(100,
                        downOffsetX + Math.round((event.getX() - downX) * 200 / (getWidth() - box.x))));
                settings.offsetY = Math.max(-100, Math.min(100,
                        downOffsetY + Math.round((event.getY() - downY) * 200 / (getHeight() - box.y))));
                invalidate();
                break;
        }
        return true;
    }
}
