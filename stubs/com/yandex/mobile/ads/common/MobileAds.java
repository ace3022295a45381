// Stand-in for the ad SDK's entry point (the SDK is not served by any registry): it reports at
// once that initialisation is done.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {

    public static void setUserConsent(boolean consent) {
    }

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
