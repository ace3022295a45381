/*
 * Starts the settings list activity and walks its adapter. Entries whose intent names a component
 * must open an activity declared in the manifest, in a fixed order. Clicking a switch must store
 * its key. The static flag ApplicationMy.hasLiveWallpaper decides whether a live wallpaper entry
 * leads the list, so each test sets it before starting. The second test also checks the store
 * links and that the last entry is a banner holding an ad view.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velnelin.digitalclocklivewallpaper_7.R;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen opened by Main's OK button.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The activity is built from an explicit intent, and the looper is idled so that posted work
     * finishes before the list is read.
     */
    private PreferenceActivityMy start() {
        PreferenceActivityMy activity = Robolectric.buildActivity(PreferenceActivityMy.class,
                new Intent(context, PreferenceActivityMy.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void entriesOpenEachSettingScreenAndSwitchSaves() {
        // The flag is static and so outlives a single test; it must be set before the activity
        // builds its list.
        ApplicationMy.hasLiveWallpaper = true;
        PreferenceActivityMy activity = start();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only entries whose intent names a class are counted; entries with an action or link
            // intent, and entries with no intent, are skipped.
            if (item instanceof Preference && ((Preference) item).getIntent() != null
                    && ((Preference) item).getIntent().getComponent() != null) {
                // A click by position goes through the same path as a tap on the row;
                // getNextStartedActivity then removes the started intent from the shadow's queue,
                // so each check sees only its own click.
                list.performItemClick(null, i, adapter.getItemId(i));
                Intent intent = shadowOf(activity).getNextStartedActivity();
                // Each screen is declared in the manifest.
                assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
                // Removing this package's prefix leaves the simple class name; a class in another
                // package would keep its full name and fail the list comparison.
                opened.add(intent.getComponent().getClassName().replace(getClass().getPackage().getName() + ".", ""));
            }
        }
        assertEquals(List.of("SetColor", "SetFont", "SetShow", "SetAlignSize", "SetImage", "SetNightMode",
                "SetTimeToSpeech", "SetTopmost"), opened);

        // With the flag on, the live wallpaper entry is the first row and opens the system chooser
        // by action.
        assertEquals(activity.findPreference("live_wallpaper"), adapter.getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                shadowOf(activity).getNextStartedActivity().getAction());

        for (int i = 0; i < adapter.getCount(); i++) {
            // The switch is found by identity with findPreference, which does not depend on its
            // position in the list.
            if (adapter.getItem(i) == activity.findPreference("ss_high_brightness"))
                list.performItemClick(null, i, adapter.getItemId(i));
        }
        // Robolectric gives each test fresh preferences, so true with a default of false means the
        // click stored it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ss_high_brightness", false));

        // The home (up) item closes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinksBannerAndNoLiveWallpaperEntryWithoutLiveWallpapers() {
        ApplicationMy.hasLiveWallpaper = false;
        PreferenceActivityMy activity = start();
        assertNull(activity.findPreference("live_wallpaper"));

        // market_kind 0: the Play Store links.
        assertEquals("https://play.google.com/store/apps/developer?id=Example-Developer",
                activity.findPreference("more_app").getIntent().getDataString());
        Preference plus = activity.findPreference("more_apps_plus");
        // The title is the more_app string with " +" appended.
        assertEquals(context.getString(R.string.more_app) + " +", plus.getTitle());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio.example",
                plus.getIntent().getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.crosswords",
                activity.findPreference("ads_crossword").getIntent().getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.findwords",
                activity.findPreference("ads_word").getIntent().getDataString());

        // The last entry is the banner with its ad view.
        ListAdapter adapter = activity.getListView().getAdapter();
        Object last = adapter.getItem(adapter.getCount() - 1);
        // The banner entry inflates its own view; finding the ad view under its id shows that the
        // layout holds it.
        assertTrue(last instanceof PreferenceAdmob);
        assertTrue(((Preference) last).getView(null, activity.getListView()).findViewById(R.id.yandex_view) instanceof BannerAdView);
        assertFalse(activity.isFinishing());
    }
}
