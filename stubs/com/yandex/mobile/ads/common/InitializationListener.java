// Stand-in for the ad SDK's initialisation callback (the SDK is not served by any registry).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
