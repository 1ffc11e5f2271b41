/*
 * Stand-in for the AppLovin MAX rewarded ad (an ad service, not rebuilt): AdPrivateInfo only holds
 * a reference to one, so the type has no members here.
 */
package com.applovin.mediation.ads;

public class MaxRewardedAd
{
}
