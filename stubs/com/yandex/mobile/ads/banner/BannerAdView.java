// Stand-in for the ad SDK's banner view, which no registry serves: it shows nothing and never
// serves an ad.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends View {

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setAdSize(BannerAdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is ever found, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
