// Stand-in for the ad SDK's banner request (the SDK is not served by any registry).
package com.yandex.mobile.ads.common;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
