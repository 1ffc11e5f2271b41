/* Stand-in for AppLovin's own-network adapter's ad view listener (an ad SDK, not served): a takes a loaded ad. */
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdapterAdViewListener
{
    public AppLovinAd loaded;

    public static void a(AppLovinAdapterAdViewListener listener, AppLovinAd ad)
    {
        listener.loaded = ad;
    }
}
