/* Stand-in for the Google Mobile Ads interstitial load callback (an ad service's SDK, not served): the loaded ad is handed on as the SDK's generic callback does. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback
{
    public void onAdLoaded(Object ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
