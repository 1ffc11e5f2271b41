/* Stand-in for the Google Ad Manager interstitial (an ad service's SDK, not served): see MobileAds. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

public class AdManagerInterstitialAd extends FullScreenAd
{
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback)
    {
        MobileAds.answer(() -> callback.onAdLoaded(new AdManagerInterstitialAd()), callback::onAdFailedToLoad);
    }
}
