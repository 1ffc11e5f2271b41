/*
 * Stand-in for the AppLovin SDK's native ad loader (an ad SDK, not served; shrunk name): e hands it
 * a loaded ad.
 */
package com.applovin.impl.sdk.nativeAd;

public class b_2
{
    public AppLovinNativeAdImpl loaded;

    public static void e(b_2 loader, AppLovinNativeAdImpl ad)
    {
        loader.loaded = ad;
    }
}
