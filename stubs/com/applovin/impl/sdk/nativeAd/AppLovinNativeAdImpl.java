/* Stand-in for the AppLovin SDK's native ad (an ad SDK, not served). */
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdImpl
{
}
