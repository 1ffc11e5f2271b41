/*
 * Stand-in for AppLovin MAX's Google ads adapter (an ad SDK: a plain stand-in): a reward the user
 * earned is noted for the ad unit.
 */
package com.applovin.mediation.adapters;

import com.google.android.gms.ads.rewarded.RewardItem;

public class GoogleMediationAdapter
{
    public String rewardedAdUnit;
    public RewardItem reward;

    public static void a(GoogleMediationAdapter adapter, String adUnitId, RewardItem rewardItem)
    {
        adapter.rewardedAdUnit = adUnitId;
        adapter.reward = rewardItem;
    }
}
