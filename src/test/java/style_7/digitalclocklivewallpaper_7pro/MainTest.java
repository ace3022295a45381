/*
 * Robolectric tests that drive the Main activity: each test builds it through start(), changes
 * preferences, static flags or the shadow package manager, then triggers a click or menu item and
 * checks the drawn clock, the next started intent or the latest toast. Work that Main posts to the
 * main looper is run by idling that looper before asserting. setUp gives every test the same
 * baseline of static flags, and the tests opt into the other cases themselves.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.AdsHelper;

/**
 * The main screen: the clock drawn from the stored settings, its OK button and its menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

    /**
     * The application context; its default shared preferences are the ones Main reads the clock
     * settings from, as the tests show by editing them.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** Activities an interstitial was shown on. */
    private final List<Activity> shown = new ArrayList<>();

    /**
     * The fields reset here are static, so a value one test leaves behind would otherwise reach
     * the next: no interstitial is held, live wallpaper and widgets count as available, and widget
     * pinning is off.
     */
    @Before
    public void setUp() {
        AdsHelper.interstitialAd = null;
        ApplicationMy.hasLiveWallpaper = true;
        ApplicationMy.hasAppWidgets = true;
        ApplicationMy.pinWidgetSupported = false;
    }

    private Main start() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // measured and laid out and clockView has a non-zero size to draw into.
        return Robolectric.buildActivity(Main.class, new Intent(context, Main.class)).setup().get();
    }

    /** Pixels of the clock view in the given colour (within a small tolerance). */
    private static int countPixels(ViewClock view, int color) {
        // Draws the view off screen into a bitmap of the view's own size; the view must be laid
        // out, because createBitmap rejects a width or height of zero.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        int n = 0;
        for (int y = 0; y < bmp.getHeight(); y++)
            for (int x = 0; x < bmp.getWidth(); x++) {
                int p = bmp.getPixel(x, y);
                // The tolerance sums the absolute red, green and blue differences and ignores
                // alpha: a pixel (250, 10, 10) against pure red gives 5 + 10 + 10 = 25 and counts,
                // while (240, 10, 10) gives 35 and does not.
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 30)
                    n++;
            }
        return n;
    }

    @Test
    public void showsStoredClockAndOkOpensSettings() {
        // The colour is stored without an alpha byte, yet red pixels are expected, so the clock
        // must make it opaque when it reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("color_1", 0xFF0000).commit();
        Main main = start();

        // More than 100 near-red pixels show the digits were drawn in the stored colour, and no
        // near-green pixel shows nothing else in the view is drawn in green.
        assertTrue(countPixels(main.clockView, Color.RED) > 100);
        assertEquals(0, countPixels(main.clockView, Color.GREEN));

        // getNextStartedActivity pops the intent that the OK click started, so each started intent
        // is checked once.
        main.findViewById(R.id.ok).performClick();
        assertEquals(PreferenceActivityMy.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedPreferenceRedrawsCentredPreviewAndReloadsBackgroundForItsKeys() throws Exception {
        // Size and offsets are stored before the activity starts, and the first preview uses them,
        // as the size of 40 shows.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("size", 40).putInt("dx", 50).putInt("dy", -50).commit();
        Main main = start();
        ImageView back = main.findViewById(R.id.iv_back);
        assertEquals(40, main.clockView.settings.size);
        // No back.png exists yet, so the background view starts without a drawable.
        assertNull(back.getDrawable());

        // Writes a 4 x 4 PNG as back.png in the app's files directory; the color_1 change that
        // follows must not load it.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(new File(context.getFilesDir(), "back.png")));
        // Another key redraws the preview at size 98, centred, in the new colour, but keeps the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("color_1", 0x0000FF).commit();
        // Idling the main looper runs any work the preference change posted before the preview is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(98, main.clockView.settings.size);
        assertEquals(0, main.clockView.settings.offsetX);
        assertEquals(0, main.clockView.settings.offsetY);
        // 0x0000FF was stored, and the preview holds 0xFF0000FF, the same colour made opaque.
        assertEquals(0xFF0000FF, main.clockView.settings.color1);
        assertNull(back.getDrawable());

        // image_update is a key that reloads the background, and because back.png now exists the
        // view gets a drawable.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("image_update", true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(back.getDrawable());

        new File(context.getFilesDir(), "back.png").delete();
        // color_back also reloads the background; with the file deleted the reload clears the old
        // drawable instead of keeping it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("color_back", 0).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(back.getDrawable());
    }

    @Test
    public void shareSendsAppNameAndStoreLink() {
        Main main = start();
        shadowOf(main).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser intent under EXTRA_INTENT, so it is unwrapped
        // before its action, type and text are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the app name, a newline, then the store details URL built from the
        // package name.
        assertEquals(context.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id="
                + context.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsOpensStorePageOrToasts() {
        Main main = start();
        shadowOf(main).clickMenuItem(R.id.rate_us);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(),
                store.getDataString());
        // The store intent carries FLAG_ACTIVITY_NEW_TASK, and the check masks only that bit so
        // other flags don't matter.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // No store app and no browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, nothing resolves the store intent, and Main answers with a
        // ":(" toast.
        shadowOf(main).clickMenuItem(R.id.rate_us);
        assertEquals(":(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsWallpaperPreviewsOwnServiceThenChooserThenToast() {
        Main main = start();
        shadowOf(main).clickMenuItem(R.id.set_as_wallpaper);
        // The first choice previews this app's own WallpaperServiceGL, and it is started for
        // result so Main can act on the outcome.
        Intent preview = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(context, WallpaperServiceGL.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Only the chooser is there.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A resolve entry is registered only for the chooser action, so the preview intent still
        // fails to resolve and Main falls back to the chooser.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        Intent chooserIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(chooserIntent, chooser);
        shadowOf(main).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // Neither.
        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(chooserIntent, "android");
        // With neither intent resolvable nothing is started for result and the not_supported toast
        // is shown.
        shadowOf(main).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(context.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());

        // No live wallpapers on the device.
        ShadowToast.reset();
        // The toasts were reset first, so the not_supported toast seen next can only come from
        // this click with live wallpapers marked absent.
        ApplicationMy.hasLiveWallpaper = false;
        shadowOf(main).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(context.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperOkResultShowsInterstitialWhenOneIsHeld() {
        Main main = start();
        shadowOf(main).clickMenuItem(R.id.set_as_wallpaper);
        // peek leaves the intent queued; it is the request that receiveResult delivers results
        // against.
        Intent preview = shadowOf(main).peekNextStartedActivityForResult().intent;

        // The stand-in never serves an ad: an OK result only starts a load and the app goes on.
        shadowOf(main).receiveResult(preview, Activity.RESULT_OK, null);
        // An OK result with no interstitial held leaves interstitialAd null and Main still open.
        assertNull(AdsHelper.interstitialAd);
        assertFalse(main.isFinishing());

        // A method reference that records the activity acts as the interstitial, so each show is
        // logged in shown.
        AdsHelper.interstitialAd = shown::add;
        shadowOf(main).receiveResult(preview, Activity.RESULT_CANCELED, null);
        // A cancelled result shows nothing.
        assertTrue(shown.isEmpty());
        shadowOf(main).receiveResult(preview, Activity.RESULT_OK, null);
        // An OK result shows the held interstitial exactly once, on Main.
        assertEquals(List.of(main), shown);
    }

    @Test
    public void addWidgetPinsOrOpensHelp() {
        Main main = start();
        // Without pinning: the help on adding a widget by hand.
        shadowOf(main).clickMenuItem(R.id.set_app_widget);
        assertEquals(WidgetHelp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With pinning: the widget is placed and its callback broadcast reaches Main's receiver.
        ApplicationMy.pinWidgetSupported = true;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The shadow manager must also report pin support; ApplicationMy.pinWidgetSupported is the
        // app's own flag that Main reads.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        AdsHelper.interstitialAd = shown::add;
        shadowOf(main).clickMenuItem(R.id.set_app_widget);
        shadowOf(Looper.getMainLooper()).idle();
        // One widget id is now bound to AppWidgetProviderMy, no help screen was started, and the
        // pin callback showed the interstitial on Main.
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(context, AppWidgetProviderMy.class)).length);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(List.of(main), shown);

        // A device without widgets.
        ApplicationMy.hasAppWidgets = false;
        // hasAppWidgets false wins even though pinning is still marked supported: nothing starts
        // and not_supported is shown.
        shadowOf(main).clickMenuItem(R.id.set_app_widget);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(context.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void miniClockEntersPictureInPictureOrAsksToAllowIt() {
        Main main = start();
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // MODE_ERRORED denies picture-in-picture to this app, so the menu item shows a dialog
        // instead of entering the mode.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(),
                context.getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowOf(main).clickMenuItem(R.id.mini_clock);
        assertFalse(main.isInPictureInPictureMode());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button opens this app's details page in system settings, checked below by
        // action and package URI.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());

        // Once the op is MODE_ALLOWED, the same menu item puts Main into picture-in-picture mode.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(),
                context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(main).clickMenuItem(R.id.mini_clock);
        assertTrue(main.isInPictureInPictureMode());
    }
}
