/*
 * Builds the legacy settings screen from XML, drops the live wallpaper entry when that feature is
 * unsupported, and points the "more apps" and cross-promotion entries at store pages chosen by the
 * market_kind resource.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.Menu;
import android.view.MenuItem;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AppUtils;

public class PreferenceActivityMy extends PreferenceActivity {
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_parent);
        addPreferencesFromResource(R.xml.preferences);

        if (!ApplicationMy.hasLiveWallpaper) {
            getPreferenceScreen().removePreference(findPreference("live_wallpaper"));
        }

        String marketUrl = null;
        // Values 0, 1 and 3 use fixed developer pages; 2 and any other value fall to the default,
        // which splices the app_gallery_id string into the URL.
        switch (getResources().getInteger(R.integer.market_kind)){
            case 0:    marketUrl = "https://play.google.com/store/apps/developer?id=Example-Developer"; break;
            case 1:    marketUrl = "samsungapps://SellerDetail/000000000000";                 break;
            case 3:    marketUrl = "rustore://apps.rustore.ru/developer/00000000";            break;
            default:   marketUrl = "https://appgallery.huawei.com/tab/appdetailCommon%7CC" +
                                   getString(R.string.app_gallery_id) +
                                   "%7Cautomore%7Cdoublecolumncardwithstar%7C903547";        break;
        }
        Preference morePreference = findPreference("more_app");
        // An empty URL would disable the entry; otherwise tapping it opens the URL with
        // ACTION_VIEW.
        if (marketUrl.length()==0) {
            morePreference.setEnabled(false);
        }
        else {
            morePreference.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrl)));
        }

        // The second "more apps" entry exists only for market_kind 0. For other values it is
        // removed from the "ads_more_app" category, so it must sit inside that category in the
        // XML.
        marketUrl = null;
        if (getResources().getInteger(R.integer.market_kind)==0) {
            marketUrl = "https://play.google.com/store/apps/developer?id=ExampleStudio.example";
        }
        Preference modeSpecificPreference = findPreference("more_apps_plus");
        if (marketUrl != null) {
            modeSpecificPreference.setTitle(getString(R.string.more_app) + " +");
            modeSpecificPreference.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrl)));
        }
        else {
            PreferenceCategory category = (PreferenceCategory) findPreference("ads_more_app");
            category.removePreference(modeSpecificPreference);
        }

        Preference adsPreference;
        adsPreference = findPreference("ads_crossword");
        // Each promoted app's link is the prefix from AppUtils.getMarketUrl followed by that app's
        // package name.
        adsPreference.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(AppUtils.getMarketUrl(this)+"com.example.crosswords")));
        adsPreference = findPreference("ads_word");
        adsPreference.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(AppUtils.getMarketUrl(this)+"com.example.findwords")));

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the options menu stays empty.
        return true;
    }
}
