/*
 * A settings entry that, each time its view is created, loads a banner ad into the BannerAdView
 * with id yandex_view inside the inflated layout.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velnelin.digitalclocklivewallpaper_7.R;
import com.yandex.mobile.ads.banner.BannerAdView;

import app.core.AdsHelper;

@SuppressWarnings("deprecation")
public class PreferenceAdmob extends Preference {

    public PreferenceAdmob(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        BannerAdView adView = view.findViewById(R.id.yandex_view);
        // onCreateView can run again when the list rebuilds, and each run starts a new load.
        AdsHelper.loadBannerAd(adView, true);

        return view;
    }
}
