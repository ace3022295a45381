// Stand-in for the ad SDK's interstitial (the SDK is not served by any registry). The stand-in
// loader never serves one.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void show(Activity activity);
}
