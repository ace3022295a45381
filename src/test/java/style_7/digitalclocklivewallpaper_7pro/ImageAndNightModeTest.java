/*
 * Tests the background image screen (SetImage) and the night mode screen (SetNightMode) under
 * Robolectric with native graphics. pick answers SetImage's picker request with a file URI.
 * okAndWait presses OK and idles the main looper until the activity finishes, because saving runs
 * on another thread and closing comes back to the main thread. The image test saves and then
 * removes back.png and checks that image_update grows each time. The night mode tests check the
 * live preview and window brightness, the saved settings, and the device admin flow driven by
 * dialogs and admin broadcasts.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.core.ClockSettings;

/** Jobs 22 and 23: the background image screen and the night mode screen with device admin. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageAndNightModeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Select starts the system photo picker for images, which returns the picked image. */
    private static void pick(SetImage activity, Uri uri) {
        activity.findViewById(R.id.select).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        // receiveResult delivers the picker's answer to the activity's result handler at once.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Presses OK and waits for the save thread and its closing step on the main thread. */
    private static void okAndWait(SetImage activity) throws InterruptedException {
        activity.findViewById(R.id.ok).performClick();
        // The loop runs up to 500 rounds of 10 ms, about 5 s; each round idles the main looper so
        // the closing step posted by the save thread can run.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedImageShowsAndOkSavesBackPngOrResetRemovesIt() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // A 40x30 red PNG in the cache directory is the image that the picker returns.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File back = new File(app.getFilesDir(), "back.png");

        SetImage activity = Robolectric.buildActivity(SetImage.class).setup().get();
        ImageView preview = activity.findViewById(R.id.iv_back);
        pick(activity, Uri.fromFile(picked));
        // The preview shows the picked image at its own size, 40 px wide.
        assertEquals(40, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        activity.findViewById(R.id.reset).performClick();
        // Reset leaves the preview with a drawable whose bitmap is null.
        assertNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
        pick(activity, Uri.fromFile(picked));
        okAndWait(activity);
        Bitmap saved = BitmapFactory.decodeFile(back.getPath());
        assertEquals(40, saved.getWidth());
        // back.png keeps the picked image's width and colour; (20, 15) is its centre.
        assertEquals(Color.RED, saved.getPixel(20, 15));
        long update = prefs.getLong("image_update", 0);
        assertTrue(update > 0);

        // A new screen shows the saved image; Reset and OK remove it.
        activity = Robolectric.buildActivity(SetImage.class).setup().get();
        // A new screen loads the saved back.png into its preview, 30 px high as picked.
        assertEquals(30, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_back)).getDrawable()).getBitmap().getHeight());
        // Lets a little time pass before the second save, so that the later check that
        // image_update grew can pass.
        Thread.sleep(2);
        activity.findViewById(R.id.reset).performClick();
        okAndWait(activity);
        assertFalse(back.exists());
        assertTrue(prefs.getLong("image_update", 0) > update);
    }

    @Test
    public void nightModeOptionsChangeThePreviewAndOkSavesThem() {
        SetNightMode activity = Robolectric.buildActivity(SetNightMode.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.set_random_position)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.is_brightness_aod)).setChecked(true);
        // The brightness bar is enabled once is_brightness_aod is checked.
        assertTrue(activity.findViewById(R.id.brightness_aod).isEnabled());
        ((SeekBar) activity.findViewById(R.id.brightness_aod)).setProgress(40);
        // Progress 40 is applied to this screen's window at once as brightness 0.4, so the level
        // can be judged live.
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        ((CheckBox) activity.findViewById(R.id.night_mode)).setChecked(true);
        ClockSettings preview = activity.clockView.settings;
        // Night mode switches the preview to grey 0xFF555555 and hides the seconds.
        assertEquals(0xFF555555, preview.color1);
        assertFalse(preview.showSeconds);

        activity.findViewById(R.id.ok).performClick();
        ClockSettings s = new ClockSettings();
        // A fresh ClockSettings loaded from preferences shows what OK stored.
        s.load(app, false);
        assertTrue(s.nightMode);
        assertTrue(s.randomPosition);
        assertTrue(s.brightnessAod);
        assertEquals(40, s.brightnessAodLevel);
    }

    @Test
    public void screenLockAsksForDeviceAdminAndFollowsGrantAndRemoval() {
        ComponentName admin = new ComponentName(app, BroadcastReceiverDeviceAdmin.class);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        SetNightMode activity = Robolectric.buildActivity(SetNightMode.class).setup().get();
        CheckBox lock = activity.findViewById(R.id.fake_auto_block_screen);

        // No secure lock screen: a dialog offers the security settings.
        lock.performClick();
        clickYes();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Secure lock screen: the explanation once, then the admin request at once.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        lock.performClick();
        clickYes();
        // With a secure lock, the first click shows an explanation, and its positive button starts
        // the admin request for this receiver.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // A second click skips the explanation and starts ACTION_ADD_DEVICE_ADMIN directly.
        lock.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());

        // Granted: the system enables the receiver, whose ADMIN_UPDATE refreshes the screen.
        shadowOf(dpm).setActiveAdmin(admin);
        // The enabled broadcast is aimed at the receiver component. Idling delivers it, and the
        // screen then shows auto_block_screen checked and the admin note visible.
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) activity.findViewById(R.id.auto_block_screen)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admin_on_note).getVisibility());
        // An OK result from the admin request shows a dialog.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Removed: the admin goes, and the disabled broadcast clears auto_block_screen and the screen.
        lock.performClick();
        // Clicking while the admin is active removes it.
        assertFalse(dpm.isAdminActive(admin));
        // auto_block_screen is set true first, so the checks below show that the disabled
        // broadcast clears it.
        prefs.edit().putBoolean("auto_block_screen", true).commit();
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) activity.findViewById(R.id.auto_block_screen)).isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.admin_on_note).getVisibility());
        assertTrue(lock.isEnabled());
        assertFalse(prefs.getBoolean("auto_block_screen", true));
    }

    private static void clickYes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles 10 ms so that work posted by the button click runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
