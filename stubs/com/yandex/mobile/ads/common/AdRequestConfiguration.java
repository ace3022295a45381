// Stand-in for the ad SDK's interstitial request (the SDK is not served by any registry).
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {

    public static final class Builder {

        public Builder(String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}
