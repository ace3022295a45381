// Stand-in for the ad SDK's banner size (the SDK is not served by any registry). Sizes are in dp.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    public final int width;
    public final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as given, with the height left to the ad (0). */
    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize(width, 0);
    }

    public static BannerAdSize inlineSize(Context context, int width, int maxHeight) {
        return new BannerAdSize(width, maxHeight);
    }
}
