/*
 * Loads Yandex Mobile Ads banners and interstitials. A banner is sized from the screen in
 * density-independent pixels and loaded straight into its view. An interstitial is requested
 * through an InterstitialAdLoader whose AdLoadListener receives the result, and showInterstitial
 * reads the shared static interstitialAd.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.certs.AdLoadListener;

import com.velnelin.digitalclocklivewallpaper_7.R;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public abstract class AdsHelper
{
	public static InterstitialAd interstitialAd;

	public static void loadBannerAd(BannerAdView adView, boolean large)
	{
		Context context = adView.getContext();
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Pixels divided by density give dp: a 1080 by 2400 screen at density 2.625 is 411 by 914
		// dp, so an inline banner may be up to 304 dp tall.
		int width = Math.round(metrics.widthPixels / metrics.density);
		int height = Math.round(metrics.heightPixels / metrics.density);

		adView.setAdSize(large ? BannerAdSize.stickySize(context, width) : BannerAdSize.inlineSize(context, width, height / 3));
		adView.setAdUnitId(adView.getContext().getString(R.string.yandex_banner_id));
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void loadInterstitial(Context context)
	{
		interstitialAd = null;

		InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context);
		interstitialAdLoader.setAdLoadListener(new AdLoadListener(context));
		AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(context.getString(R.string.yandex_interstitial_id)).build();
		interstitialAdLoader.loadAd(adRequestConfiguration);
	}

	public static void showInterstitial(Activity activity)
	{
		if (interstitialAd != null)
		{
			interstitialAd.show(activity);
		} else
		{
			// With no ad ready, nothing is shown on this call; it only starts a load for a later
			// one.
			loadInterstitial(activity.getApplicationContext());
		}
	}
}
