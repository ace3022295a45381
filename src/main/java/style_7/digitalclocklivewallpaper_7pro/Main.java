/*
 * Shows the clock screen and dispatches its options menu to sharing, full screen, live wallpaper,
 * floating clock, help, store rating, screen saver settings, widget pinning, reminders and
 * picture-in-picture. Each change to the default shared preferences reloads the clock settings,
 * resets the values tied to layout, and starts a fade. A receiver for the "ACTION_SET_WIDGET"
 * broadcast, which the pin-widget request fires back, is registered in onCreate. The preference
 * listener is also registered there, and both are unregistered in onDestroy.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Rational;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AdsHelper;
import app.core.BaseClockActivity;
import app.core.CompatUtils;
import app.core.DialogClickListener;

import receiver.ScreenStateReceiver;

public class Main extends BaseClockActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Built with code 3 in onCreate and registered for "ACTION_SET_WIDGET", the action of the
     * PendingIntent handed to the pin-widget request; it must be unregistered in onDestroy.
     */
    public ScreenStateReceiver widgetPinnedReceiver;

    @Override
    public final int getLayoutId() {
        return R.layout.main;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Base store URL. The share case appends the package name here, while the rate_us default
        // case appends it itself, because each case returns before the other runs.
        String url = "https://play.google.com/store/apps/details?id=";
        switch (item.getItemId()) {
            case R.id.share:
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                url += getPackageName();
                // market_kind 1 to 3 replace the URL with another store's page; 0 or any other
                // value keeps the base URL with the package name.
                switch (getResources().getInteger(R.integer.market_kind)) {
                    case 1:  url = "https://galaxystore.samsung.com/detail/" + getPackageName(); break;
                    case 2:  url = "https://appgallery.huawei.com/#/app/" + getPackageName(); break;
                    case 3:  url = "https://apps.rustore.ru/app/" + getPackageName();          break;
                }
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + url);
                startActivity(Intent.createChooser(intent, this.getString(R.string.share)));
                return true;
            case R.id.full_screen:
                intent = new Intent(this, ActivityFullScreen.class);
                startActivity(intent);
                return true;
            case R.id.set_as_wallpaper:
                if (!ApplicationMy.hasLiveWallpaper) {
                    Toast.makeText(this, R.string.not_supported, Toast.LENGTH_LONG).show();
                    return true;
                }
                // Asks first for a preview of this app's own wallpaper service. If no activity
                // handles that, the generic live wallpaper chooser is tried, and only if that also
                // fails is a toast shown. Request code 1 lets onActivityResult react when the user
                // confirms.
                try {
                    intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, WallpaperServiceGL.class));
                    startActivityForResult(intent, 1);
                }
                catch (ActivityNotFoundException e) {
                    try {
                        intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                        startActivityForResult(intent, 1);
                    }
                    catch (ActivityNotFoundException e2) {
                        Toast.makeText(this, R.string.not_supported, Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            case R.id.set_floating:
                startActivity(new Intent(this, SetTopmost.class));
                return true;
            case R.id.help:
                intent = new Intent(this, ActivityHelp.class);
                startActivity(intent);
                return true;
            case R.id.rate_us:
                // Same market_kind mapping as share, but as deep links into each store; the
                // default builds a web link from the still-unextended base url.
                switch (getResources().getInteger(R.integer.market_kind)) {
                    case 1:  intent = new Intent(Intent.ACTION_VIEW);
                             intent.setData(Uri.parse("samsungapps://ProductDetail/" + getPackageName()));
                             break;
                    case 2:  intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                             intent.setPackage("com.huawei.appmarket");
                             intent.putExtra("APP_PACKAGENAME", getPackageName());
                             break;
                    case 3:  intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rustore://apps.rustore.ru/app/" + getPackageName()));
                             break;
                    default: intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url+getPackageName()));
                }
                // NEW_TASK opens the store outside this task; a missing handler only shows a toast
                // instead of crashing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast .makeText(this, ":(", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.screen_saver:
                try {
                    startActivity(new Intent(Settings.ACTION_DREAM_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.not_supported, Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.set_app_widget:
                // Three outcomes: no widget support gives a toast; pinning support on API 26+ asks
                // the launcher to pin; anything else opens the instructions screen.
                if (!ApplicationMy.hasAppWidgets) {
                    Toast.makeText(this, R.string.not_supported, Toast.LENGTH_LONG).show();
                }
                else if (ApplicationMy.pinWidgetSupported && Build.VERSION.SDK_INT >= 26) {
                    CompatUtils.requestPinAppWidget(
                            AppWidgetManager.getInstance(this),
                            new ComponentName(this.getPackageName(), AppWidgetProviderMy.class.getName()),
                            PendingIntent.getBroadcast(
                                    this,
                                    0,
                                    new Intent("ACTION_SET_WIDGET"),
                                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                }
                else {
                    startActivity(new Intent(this, WidgetHelp.class));
                }
                return true;
            case R.id.reminders:
                startActivity(new Intent(this, ActivityReminders.class));
                return true;
            case R.id.mini_clock:
                if (Build.VERSION.SDK_INT >= 26) {
                    AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    // checkOpNoThrow returns the mode instead of throwing. Only MODE_ALLOWED
                    // enters picture-in-picture at a 2:1 ratio, twice as wide as tall; any other
                    // mode shows a dialog whose yes button runs DialogClickListener code 2.
                    int mode = appOpsManager.checkOpNoThrow(
                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), getPackageName());
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        Rational ratio = new Rational(2, 1);
                        PictureInPictureParams.Builder builder = CompatUtils.newPictureInPictureParamsBuilder();
                        CompatUtils.enterPictureInPicture(this, builder
                                .setAspectRatio(ratio)
                                .build());
                    }
                    else {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.mini_clock)
                                .setMessage(R.string.enable_pip)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogClickListener(2, this))
                                .setNegativeButton(android.R.string.no, null)
                                .show();
                        return true;
                    }
                }
                else {
                    Toast.makeText(this, "Android 8+", Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        // Unmatched items are consumed too, so the superclass never handles them.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        if (Build.VERSION.SDK_INT >= 28) {
            // Group dividers exist only from API 28.
            CompatUtils.enableGroupDivider(menu);
        }

        return true;
    }

    public void onClick(View v) {
        // Only the view with id ok reacts, opening the settings screen.
        if (v.getId() == R.id.ok) {
            startActivity(new Intent(this, PreferenceActivityMy.class));
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Settings are reloaded from preferences, then textSize, both offsets and size are
        // overridden, so this screen never uses the saved size or position. Zeroing textSize
        // matches what SetAlignSize does when the size changes.
        clockView.settings.load(this, false);
        clockView.settings.textSize = 0.0f;
        clockView.settings.offsetY = 0;
        clockView.settings.offsetX = 0;
        clockView.settings.size = 98;

        // The background is reloaded only for the two keys that affect it; other keys just refade
        // the clock.
        if (key.equals("image_update") || key.equals("color_back")) {
            loadBackground();
        }

        startFadeAnimation();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the live wallpaper request, so an interstitial is shown only after the
        // user confirms the wallpaper.
        if (resultCode == RESULT_OK && requestCode == 1) {
            AdsHelper.showInterstitial(this);
        }
    }

        @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The transparent theme has to be set before super.onCreate to take effect. The
        // picture-in-picture check is repeated after super.onCreate, because hiding the action bar
        // and the ok button needs the views that exist by then.
        if (Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode()) {
            setTheme(R.style.ThemeTransparent);
        }
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        widgetPinnedReceiver = new ScreenStateReceiver(3, this);
        IntentFilter filter = new IntentFilter("ACTION_SET_WIDGET");
        // From API 34, a receiver registered at runtime must declare whether it is exported, so
        // the helper is used there.
        if (Build.VERSION.SDK_INT >= 34) {
            CompatUtils.registerExported(this, widgetPinnedReceiver, filter);
        }
        else {
            registerReceiver(widgetPinnedReceiver, filter);
        }

        if (Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode()) {
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.hide();
            }
            findViewById(R.id.ok).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        // Mirrors onCreate: the listener and receiver are removed before the activity is torn
        // down.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(widgetPinnedReceiver);
        super.onDestroy();
    }
}
