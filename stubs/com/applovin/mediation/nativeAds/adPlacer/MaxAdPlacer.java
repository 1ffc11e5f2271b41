/* Stand-in for AppLovin MAX's native ad placer (an ad SDK, not served): c refreshes its ads. */
package com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacer
{
    public int refreshes;

    public static void c(MaxAdPlacer placer)
    {
        placer.refreshes++;
    }
}
