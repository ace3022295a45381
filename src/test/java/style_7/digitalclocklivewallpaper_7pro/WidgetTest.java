/*
 * Tests the home-screen widget provider and its configuration screen. placeAndUpdate binds an id
 * with size options, sends the host's update broadcast and returns the view the shadow manager
 * inflated from the provider's RemoteViews. Settings for each widget live in the default
 * preferences under keys with the id appended, so "widget_color_1" + 7 becomes widget_color_17.
 * The tests check text colour and formats, the alarm line, the size and alpha of the background
 * bitmap, what a tap opens, every font layout drawn in a host window, and that the configuration
 * screen saves and returns its id.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextClock;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;

import app.core.ColorPickerDialog;

/** Jobs 12 and 13: the home-screen widget, updated through an APPWIDGET_UPDATE broadcast, and its configuration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    /** Binds a widget of this provider with the given size in dp and sends the host's update. */
    private View placeAndUpdate(int id, int widthDp, int heightDp) {
        Bundle options = new Bundle();
        // Only the minimum width and maximum height are passed; with both at 0 the provider falls
        // back to a default box of 64x32 dp, as the second widget shows.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);
        manager.bindAppWidgetIdIfAllowed(id, new ComponentName(app, AppWidgetProviderMy.class), options);
        // setPackage makes the broadcast explicit, so it reaches this app's provider.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        // The provider runs when the looper delivers the broadcast, so the looper must idle before
        // the view can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The result is the shadow manager's inflation of the last RemoteViews the provider gave
        // for this id.
        return shadowOf(manager).getViewFor(id);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Bitmap back(View widget) {
        // This throws if iv_back holds no bitmap drawable.
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.iv_back)).getDrawable()).getBitmap();
    }

    @Test
    public void updateBuildsEachWidgetFromItsOwnSettingsAndSize() {
        // commit() writes synchronously, so the provider reads the keys during the broadcast
        // below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("widget_color_1" + 7, 0xFFFF0000)
                .putInt("back_alpha" + 7, 128).commit();
        View a = placeAndUpdate(7, 300, 100);
        TextClock time = a.findViewById(R.id.time);
        assertEquals(0xFFFF0000, time.getCurrentTextColor());
        assertEquals("HH:mm", time.getFormat24Hour().toString());
        assertEquals("EEEE", ((TextClock) a.findViewById(R.id.day_of_week)).getFormat24Hour().toString());
        // show_next_alarm is unset, so the alarm icon stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.iv_alarm).getVisibility());
        // The rounded background fills the 300x100 dp box on one side, with the stored alpha.
        float dp = app.getResources().getDisplayMetrics().density;
        Bitmap bmp = back(a);
        // The ±1 px allows for rounding; at density 1 the bitmap fits within 300x100 and reaches
        // at least 299 wide or 99 high.
        assertTrue(bmp.getWidth() <= 300 * dp + 1 && bmp.getHeight() <= 100 * dp + 1);
        assertTrue(bmp.getWidth() >= 300 * dp - 1 || bmp.getHeight() >= 100 * dp - 1);
        // The shift >>> 24 keeps only the alpha byte: the centre carries the stored 128, and the
        // corner, cut off by the rounding, is fully transparent.
        assertEquals(128, bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2) >>> 24);
        assertEquals(0, bmp.getPixel(0, 0) >>> 24);

        // Another widget keeps the defaults; with no size known it fits 64x32 dp.
        View b = placeAndUpdate(8, 0, 0);
        // Id 8 has no keys of its own, so its text uses the default colour 0xFF00FF80.
        assertEquals(0xFF00FF80, ((TextClock) b.findViewById(R.id.time)).getCurrentTextColor());
        assertTrue(back(b).getWidth() <= 64 * dp + 1 && back(b).getHeight() <= 32 * dp + 1);
        // A tap opens this app.
        b.findViewById(R.id.layout).performClick();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void nextAlarmIsShownAndTapOpensTheAlarmApp() {
        // show_next_alarm has no id suffix and is shared by all widgets, while open_alarm_app is
        // stored for widget 3 only.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("show_next_alarm", true).putBoolean("open_alarm_app" + 3, true).commit();
        // Without an alarm the tap opens the system alarm list.
        View w = placeAndUpdate(3, 200, 100);
        assertEquals(View.GONE, w.findViewById(R.id.iv_alarm).getVisibility());
        w.findViewById(R.id.layout).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());

        // An afternoon alarm, with the system switched to 24-hour time after the app started.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // Tomorrow at 15:07, so the alarm is always in the future.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, 1);
        at.set(Calendar.HOUR_OF_DAY, 15);
        at.set(Calendar.MINUTE, 7);
        PendingIntent show = PendingIntent.getActivity(app, 5, new Intent("show.alarm"), PendingIntent.FLAG_IMMUTABLE);
        // Registering an alarm clock with its show intent gives the provider both the time to
        // display and the intent a tap starts.
        app.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(at.getTimeInMillis(), show), show);
        w = placeAndUpdate(3, 200, 100);
        assertEquals(View.VISIBLE, w.findViewById(R.id.iv_alarm).getVisibility());
        String alarm = ((TextClock) w.findViewById(R.id.date)).getFormat24Hour().toString();
        // The date view shows the alarm as a quoted literal format, ending in 15:07 in 24-hour
        // form.
        assertTrue(alarm, alarm.matches("'.+, 15:07'"));
        w.findViewById(R.id.layout).performClick();
        assertEquals("show.alarm", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void everyStorableFontIndexHasItsLayoutWithTheClockInsideTheBackground() {
        // 12-hour mode is set so the layouts are drawn with that time format.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        int[] layouts = {R.layout.widget0, R.layout.widget1, R.layout.widget2, R.layout.widget3, R.layout.widget4, R.layout.widget5};
        // Font indices 0 to 5 map one-to-one onto layouts widget0 to widget5.
        for (int font = 0; font < 6; font++) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("widget_font_index" + 9, font).commit();
            RemoteViews views = AppWidgetProviderMy.buildRemoteViews(app, 9, 250, 140);
            assertEquals(layouts[font], views.getLayoutId());
            // Shown as a host shows it: attached to a window, in a 250x140 px cell.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The views are inflated in the host's context without a parent, then set as content
            // at 250x140 so that they are measured and drawn like a real cell.
            View root = views.apply(host, null);
            host.setContentView(root, new ViewGroup.LayoutParams(250, 140));
            shadowOf(Looper.getMainLooper()).idle();
            View iv = root.findViewById(R.id.iv_back);
            // The background's bounds are taken after the looper has idled, once layout has run.
            Rect back = new Rect(iv.getLeft(), iv.getTop(), iv.getRight(), iv.getBottom());
            Bitmap shot = Bitmap.createBitmap(250, 140, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The text in its colour inside the background; outside it, where nothing else is drawn, no pixel at all.
            int inside = 0;
            for (int y = 0; y < 140; y++) {
                for (int x = 0; x < 250; x++) {
                    if (back.contains(x, y)) {
                        // Only pixels that exactly match the text colour are counted, so softened
                        // edges do not add to the count; more than 500 such pixels means the clock
                        // text sits inside the background.
                        inside += shot.getPixel(x, y) == 0xFF00FF80 ? 1 : 0;
                    } else {
                        // The message names the font and pixel, so a failure shows which layout
                        // drew outside its background.
                        assertEquals("font " + font + " at " + x + "," + y, 0, shot.getPixel(x, y));
                    }
                }
            }
            assertTrue(inside > 500);
        }
    }

    @Test
    public void okSavesThePerIdKeysReturnsTheIdAndUpdatesThatWidget() {
        // The id must be bound before the configuration screen saves, so the update at the end has
        // a widget to rebuild.
        manager.bindAppWidgetIdIfAllowed(5, new ComponentName(app, AppWidgetProviderMy.class));
        ActivityWidgetConfigure activity = Robolectric.buildActivity(ActivityWidgetConfigure.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)).setup().get();

        // The host opens the configuration screen with the new widget's id.
        // Colour dialog: preset 0000FF, then its OK.
        activity.findViewById(R.id.color_1).performClick();
        idle(10);
        ColorPickerDialog picker = (ColorPickerDialog) activity.getFragmentManager().findFragmentByTag("color");
        ((ViewGroup) picker.getDialog().findViewById(R.id.preset)).getChildAt(8).performClick();
        idle(1000);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Font dialog: six fonts, the third is picked.
        activity.findViewById(R.id.font).performClick();
        // The font picker opens as an AlertDialog rather than a fragment, so it is fetched as the
        // latest dialog.
        AlertDialog font = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup rg = font.findViewById(R.id.rg);
        assertEquals(6, rg.getChildCount());
        // The third button stores font index 2.
        rg.getChildAt(2).performClick();
        font.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        ((SeekBar) activity.findViewById(R.id.back_alpha)).setProgress(100);
        ((CheckBox) activity.findViewById(R.id.open_inbuilt_alarm_app)).setChecked(true);
        activity.findViewById(R.id.ok).performClick();
        idle(10);

        assertTrue(activity.isFinishing());
        // The host expects RESULT_OK and the same widget id back before it keeps the new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        // Every key gets this widget's id appended, so these values apply to widget 5 alone.
        assertEquals(0xFF0000FF, sp.getInt("widget_color_1" + 5, 0));
        assertEquals(2, sp.getInt("widget_font_index" + 5, 0));
        assertEquals(100, sp.getInt("back_alpha" + 5, 0));
        assertTrue(sp.getBoolean("open_alarm_app" + 5, false));
        // The widget was rebuilt with the new colour.
        TextClock time = shadowOf(manager).getViewFor(5).findViewById(R.id.time);
        // OK rebuilds only widget 5, which now shows the chosen colour with full alpha.
        assertEquals(0xFF0000FF, time.getCurrentTextColor());
    }

    @Test
    public void withoutAWidgetIdTheScreenCloses() {
        // Without EXTRA_APPWIDGET_ID the screen has no widget to configure, so it closes at once
        // and reports RESULT_CANCELED.
        Activity activity = Robolectric.buildActivity(ActivityWidgetConfigure.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
