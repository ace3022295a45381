/*
 * Hands each interstitial the ad SDK loads to AdsHelper through a shared static field.
 * Initialization and load failures are received but change no state, so a failed load leaves the
 * previously stored ad in place.
 */
package app.certs;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

import app.core.AdsHelper;

/**
 * Ad SDK callbacks. Only a loaded interstitial matters: it is kept for AdsHelper.showInterstitial.
 */
public final class AdLoadListener implements InitializationListener, InterstitialAdLoadListener {

    public final Context context;

    public AdLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onInitializationCompleted() {}

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        // A later successful load replaces the earlier ad.
        AdsHelper.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdFailedToLoad(AdRequestError error) {}
}
