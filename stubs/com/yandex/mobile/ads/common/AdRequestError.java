// Stand-in for the ad SDK's load error (the SDK is not served by any registry).
package com.yandex.mobile.ads.common;

public final class AdRequestError {
}
