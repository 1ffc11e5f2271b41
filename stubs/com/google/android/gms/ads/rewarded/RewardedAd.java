/* Stand-in for the Google Mobile Ads rewarded ad (an ad service's SDK, not served): see MobileAds. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd
{
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback)
    {
        MobileAds.answer(() -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    /**
     * The reward listener is never called here, unlike the SDK.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) { show(activity); }
}
