/*
 * Stand-in for the Google Mobile Ads SDK's reward (an ad SDK: a plain stand-in).
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem
{
    String getType();

    int getAmount();
}
