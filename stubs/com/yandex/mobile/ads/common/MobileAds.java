// Stand-in for the ad SDK's entry point (the SDK is not served by any registry): it keeps the
// consent and reports at once that initialisation is done.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    public static boolean userConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
