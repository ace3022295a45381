/*
 * Drives four settings screens (colour, font, what to show, size and position) through their real
 * views, touch events and dialogs, then presses each screen's OK. Each test checks two stages: the
 * live preview in clockView.settings changes as soon as a control moves, and after OK both the
 * default shared preferences and a freshly loaded ClockSettings hold the chosen values. The idle
 * helper advances the main looper so that posted and delayed work runs before an assert reads the
 * result.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.core.ClockSettings;
import app.core.ColorPickerDialog;

/** Jobs 18-21: the colour, font, what-to-show and size/position screens; OK saves what load reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences the screens write on OK; the asserts read keys such as color_2 and
     * color_back straight from here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span,
     * so delayed posts run as well as immediate ones; 10 ms is enough for a dialog fragment to
     * appear, 1000 ms for slower work after a tap.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ClockSettings loaded() {
        ClockSettings settings = new ClockSettings();
        // A new object is loaded from storage each time, so the asserts see what OK actually
        // persisted and not the preview object the screen edited.
        settings.load(app, true);
        return settings;
    }

    /**
     * Each swatch carries its colour as an Integer tag, so the result compares directly with
     * ColorPickerDialog.buildGradient; a child without an Integer tag would throw here.
     */
    private static int[] tags(ViewGroup row) {
        int[] colors = new int[row.getChildCount()];
        for (int i = 0; i < colors.length; i++) colors[i] = (Integer) row.getChildAt(i).getTag();
        return colors;
    }

    @Test
    public void colourDialogPresetsShadesAndOkSaveTheColour() {
        // setup() runs create, start and resume, so the views are laid out and clickable.
        SetColor activity = Robolectric.buildActivity(SetColor.class).setup().get();
        activity.findViewById(R.id.color_1).performClick();
        idle(10);
        // The picker is a fragment added under the tag "color"; the idle before this lets that
        // transaction commit, or the lookup would return null.
        ColorPickerDialog picker = (ColorPickerDialog) activity.getFragmentManager().findFragmentByTag("color");
        ViewGroup presets = picker.getDialog().findViewById(R.id.preset);
        ViewGroup shades = picker.getDialog().findViewById(R.id.gradient);
        assertEquals(13, presets.getChildCount());
        // A preset rebuilds the 13 shades from it and moves the bars to it; a shade only moves the bars.
        presets.getChildAt(8).performClick();
        idle(1000);
        // Preset 8 is 0x0000FF, so the shade row is rebuilt from it, and the picker reports the
        // same colour with full alpha, 0xFF0000FF.
        assertArrayEquals(ColorPickerDialog.buildGradient(0x0000FF), tags(shades));
        assertEquals(0xFF0000FF, picker.currentColor());
        // A finger taps the fifth shade where it shows in the dialog's window.
        View decor = picker.getDialog().getWindow().getDecorView();
        int[] at = new int[2];
        shades.getChildAt(4).getLocationInWindow(at);
        // The touch below is placed from these window coordinates, so the swatch must have a
        // height and start inside the decor view or the tap would land nowhere.
        assertTrue(shades.getChildAt(4).getHeight() > 0 && at[1] < decor.getHeight());
        int shade = (Integer) shades.getChildAt(4).getTag();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down then up through the decor view is a tap as the window receives it; the 5 px
            // offset puts the point inside the swatch rather than on its edge.
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        idle(1000);
        // Tapping a shade leaves the row built from the preset unchanged.
        assertArrayEquals(ColorPickerDialog.buildGradient(0x0000FF), tags(shades));
        assertEquals(shade, picker.currentColor());
        // The dialog's OK changes the preview; the screen's OK saves.
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // Only the preview holds the colour at this point; nothing has been written yet.
        assertEquals(shade, activity.clockView.settings.color1);
        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        // color1 is stored under the key color_2, and the background key is written too, as black
        // with full alpha.
        assertEquals(shade, prefs.getInt("color_2", 0));
        assertEquals(0xFF000000, prefs.getInt("color_back", 0));
        assertEquals(shade, loaded().color1);
    }

    @Test
    public void fontScreenSavesFontAndSmallSizeAndUpdatesWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // A bound widget of this app's provider gives the save something to refresh; the final
        // assert checks that the manager now holds a view for id 4.
        manager.bindAppWidgetIdIfAllowed(4, new ComponentName(app, AppWidgetProviderMy.class));
        SetFont activity = Robolectric.buildActivity(SetFont.class).setup().get();
        RadioGroup rg = activity.findViewById(R.id.rg);
        assertEquals(6, rg.getChildCount()); // six built in, no files under assets/fonts
        assertTrue(((RadioButton) rg.getChildAt(3)).isChecked()); // the default font_index 3
        rg.getChildAt(1).performClick();
        ((SeekBar) activity.findViewById(R.id.size_of_font2)).setProgress(30);
        // Clicking the second button updates the preview's fontIndex at once.
        assertEquals(1, activity.clockView.settings.fontIndex);

        activity.findViewById(R.id.ok).performClick();
        // The widget refresh after OK is posted, so the looper must run before getViewFor can see
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded().fontIndex);
        // The screen is expected to turn progress 30 on the small-size bar into fontDivider 5.0
        // once stored and loaded.
        assertEquals(5.0f, loaded().fontDivider, 0.001f);
        assertNotNull(shadowOf(manager).getViewFor(4));
    }

    @Test
    public void showScreenSavesTheTenBoxesAndBackgroundAlpha() {
        SetShow activity = Robolectric.buildActivity(SetShow.class).setup().get();
        // The order of these ids matches the order of the fields compared after loading.
        int[] ids = {R.id.show_seconds, R.id.threeD, R.id.show_glow, R.id.show_date, R.id.show_day_of_week,
                R.id.show_battery, R.id.show_lead_zero, R.id.shadow, R.id.long_date_format, R.id.show_next_alarm};
        boolean[] chosen = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            CheckBox box = activity.findViewById(ids[i]);
            // Flipping each box from whatever it starts as keeps the test independent of the
            // defaults; chosen records the state left after the box's listeners ran.
            box.setChecked(!box.isChecked());
            chosen[i] = box.isChecked();
        }
        // Glow disables 3D; the next alarm disables the long date format.
        assertFalse(activity.findViewById(R.id.threeD).isEnabled());
        assertFalse(activity.findViewById(R.id.long_date_format).isEnabled());
        ((SeekBar) activity.findViewById(R.id.back_alpha)).setProgress(77);
        // The alpha bar and the boxes act on the preview before anything is saved.
        assertEquals(77, activity.clockView.settings.backAlpha);
        assertEquals(chosen[0], activity.clockView.settings.showSeconds);

        activity.findViewById(R.id.ok).performClick();
        ClockSettings s = loaded();
        assertArrayEquals(chosen, new boolean[] {s.showSeconds, s.threeDEnabled, s.showGlow, s.showDate,
                s.showDayOfWeek, s.showBattery, s.showLeadZero, s.shadow, s.longDateFormat, s.showNextAlarm});
        assertEquals(77, s.backAlpha);
    }

    @Test
    public void sizeBarDragAndCentreButtonsSetSizeAndOffsets() {
        SetAlignSize activity = Robolectric.buildActivity(SetAlignSize.class).setup().get();
        ViewClock clock = activity.clockView;
        ((SeekBar) activity.findViewById(R.id.seekBarSize)).setProgress(40);
        // Progress 40 on the size bar is expected to give a size of 60.
        assertEquals(60, clock.settings.size);
        // A drag from (100,100) to (140,130) moves right and down, so both offsets must turn
        // positive.
        clock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        clock.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 140, 130, 0));
        assertTrue(clock.settings.offsetX > 0 && clock.settings.offsetY > 0);
        // However far the finger goes, an offset stays within ±100.
        clock.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_MOVE, 5000, -5000, 0));
        // The far move to (5000,-5000) saturates both offsets, at +100 and -100.
        assertEquals(100, clock.settings.offsetX);
        assertEquals(-100, clock.settings.offsetY);
        // Centring horizontally resets only offsetX to 0; offsetY keeps its -100, as the loaded
        // values confirm.
        activity.findViewById(R.id.center_horizontal).performClick();

        activity.findViewById(R.id.ok).performClick();
        ClockSettings s = loaded();
        assertEquals(60, s.size);
        assertEquals(0, s.offsetX);
        assertEquals(-100, s.offsetY);
    }
}
