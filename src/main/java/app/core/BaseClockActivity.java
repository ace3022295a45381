/*
 * Base for clock settings screens: a subclass supplies a layout holding a ViewClock with id clock,
 * plus optional anim and iv_back image views. Before a setting changes, captureSnapshot copies the
 * current clock drawing onto the anim view. startFadeAnimation then resets the clock's cached
 * layout and redraws it while that copy fades out over 750 ms, so the old look dissolves into the
 * new one. The clock's settings object is saved to and restored from the instance-state bundle by
 * reflection, and refreshTask is posted while the activity is started.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.velnelin.digitalclocklivewallpaper_7.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import task.DelayedTask;

import style_7.digitalclocklivewallpaper_7pro.ViewClock;

public abstract class BaseClockActivity extends ComponentActivity {

    /**
     * Created on the thread that builds the activity; used only to post and remove refreshTask.
     */
    public final Handler handler = new Handler();
    /**
     * Posted in onStart and removed in onStop; it receives this activity.
     */
    public final DelayedTask refreshTask = new DelayedTask(11, this);
    public ViewClock clockView;
    public ImageView animView;
    /**
     * Bitmap the size of clockView holding its last captured drawing; it is recycled before each
     * new capture.
     */
    public Bitmap snapshot;

    /**
     * The layout must contain a view with id clock; anim and iv_back may be absent, since both are
     * null-checked.
     */
    public abstract int getLayoutId();

    /**
     * Does nothing without an anim view. The old bitmap is recycled first, and a new one is made
     * only once the clock has a nonzero width and height, so before layout no snapshot exists.
     */
    public final void captureSnapshot() {
        if (animView != null) {
            if (snapshot != null) {
                snapshot.recycle();
                snapshot = null;
            }
            if (clockView.getWidth() > 0 && clockView.getHeight() > 0) {
                snapshot = Bitmap.createBitmap(clockView.getWidth(), clockView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas drawableCanvas = new Canvas(snapshot);
                clockView.draw(drawableCanvas);
                animView.setBackgroundDrawable(new BitmapDrawable(getResources(), snapshot));
            }
        }
    }

    /**
     * Resetting cachedLayout to -1 and invalidating makes the clock redraw with the new settings.
     * Meanwhile the anim view, showing the snapshot, fades from alpha 1 to 0 over 750 ms on a
     * linear curve, and VisibilityAnimationListener shows it at the start and hides it at the end.
     */
    public final void startFadeAnimation() {
        clockView.settings.cachedLayout = -1;
        // Uses a software layer while 3D drawing is on and a hardware layer otherwise.
        clockView.setLayerType(clockView.settings.threeDEnabled ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE, null);
        clockView.invalidate();
        if (animView != null) {
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(750);
            anim.setAnimationListener(new VisibilityAnimationListener(this));
            animView.startAnimation(anim);
        }
    }

    /**
     * Paints iv_back with the settings' backColor and, if files/back.png exists, shows that image
     * over it; skipped when the layout has no iv_back.
     */
    public final void loadBackground() {
        ImageView iv = findViewById(R.id.iv_back);
        if (iv != null) {
            iv.setImageURI(Uri.parse(""));
            iv.setBackgroundColor(clockView.settings.backColor);
            File imageFile = new File(getFilesDir(), "back.png");
            if (imageFile.exists()) {
                iv.setImageURI(Uri.fromFile(imageFile));
                iv.invalidate();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        clockView = findViewById(R.id.clock);
        // Settings are restored from the bundle only when this activity is not the root of its
        // task.
        if (!isTaskRoot()) {
            ClockSettings settings = clockView.settings;
            // The bundle is null on a first launch, so the settings are left as they are.
            if (savedInstanceState != null) {
                // Restore every non-static settings field from the bundle, keyed by field name
                try {
                    for (Field field : ClockSettings.class.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers())) {
                            String name = field.getName();
                            // Fields of any other type are skipped; a key missing from the bundle
                            // yields false, 0, 0f or null.
                            if (field.getType() == boolean.class) {
                                field.setBoolean(settings, savedInstanceState.getBoolean(name));
                            } else if (field.getType() == int.class) {
                                field.setInt(settings, savedInstanceState.getInt(name));
                            } else if (field.getType() == float.class) {
                                field.setFloat(settings, savedInstanceState.getFloat(name));
                            } else if (field.getType() == String.class) {
                                field.set(settings, savedInstanceState.getString(name));
                            }
                        }
                    }
                    // The typeface is not one of the four stored types, so it is rebuilt from the
                    // restored font index.
                    settings.typeface = ClockSettings.getTypefaceByIndex(this, settings.fontIndex);
                } catch (IllegalAccessException e) {
                    // An access failure ends the loop at that field, leaving later fields and the
                    // typeface as they were.
                    e.printStackTrace();
                }
            }
        }
        animView = findViewById(R.id.anim);
        // loadBackground reads backColor, so it must run after the restore.
        loadBackground();
    }

    /**
     * Mirrors the restore in onCreate: the same fields and the same names as keys, so each saved
     * value comes back into the field it came from.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        ClockSettings settings = clockView.settings;
        // Store every non-static settings field in the bundle, keyed by field name
        try {
            for (Field field : ClockSettings.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    String name = field.getName();
                    if (field.getType() == boolean.class) {
                        // Field.get boxes the primitive value, hence the casts to the wrapper
                        // types.
                        outState.putBoolean(name, (Boolean) field.get(settings));
                    } else if (field.getType() == int.class) {
                        outState.putInt(name, (Integer) field.get(settings));
                    } else if (field.getType() == float.class) {
                        outState.putFloat(name, (Float) field.get(settings));
                    } else if (field.getType() == String.class) {
                        outState.putString(name, (String) field.get(settings));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The cached layout and the randomized minute are reset on every start. The refresh task
        // posted here is removed again in onStop.
        clockView.settings.cachedLayout = -1;
        clockView.settings.randomizedMinute = -1;
        handler.post(refreshTask);
    }

    @Override
    public final void onStop() {
        super.onStop();
        handler.removeCallbacks(refreshTask);
    }

    /**
     * A double tap speaks the current time on a new thread when ttsDoubleTap is set, without
     * vibration. Otherwise, if the clock accepts touch, the down point is stored in AppUtils and
     * an up that moved more than the double-tap slop on either axis closes the screen. For
     * example, with a slop of 100 px, lifting 150 px to the right finishes it. The event is passed
     * to the superclass in every case.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (AppUtils.isDoubleTap(this, event)) {
            if (clockView.settings.ttsDoubleTap) {
                new Thread(new SpeakTimeTask(getApplicationContext(), "", false)).start();
            }
        } else if (clockView.touchEnabled) {
            final int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    AppUtils.touchDownX = event.getX();
                    AppUtils.touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float offsetX = event.getX() - AppUtils.touchDownX;
                    float offsetY = event.getY() - AppUtils.touchDownY;
                    int slop = ViewConfiguration.get(this).getScaledDoubleTapSlop();
                    if (Math.abs(offsetX) > slop || Math.abs(offsetY) > slop) {
                        finish();
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
