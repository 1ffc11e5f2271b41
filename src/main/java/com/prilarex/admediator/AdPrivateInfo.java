/*
 * Holds one ad's data: an integer tag, its incoming type, the native mediator handle and the ad
 * unit id. Every native callback takes both adTag and cppAdMediator, so the native side can tell
 * which mediator and which ad an event belongs to.
 */
package com.prilarex.admediator;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

public class AdPrivateInfo {
    private long cppAdMediator;
    private int adTag;
    private String adUnitId;
    private MaxRewardedAd rewardedAd = null;
    private MaxInterstitialAd interstitialAd = null;
    private int incomingType;
    /**
     * Integer codes for the ad kinds, the same sort of int value that nativeOnAdLoaded receives as
     * adType.
     */
    public static int AdTypeUnknown = 0;
    public static int AdTypeInterstitial = 1;
    public static int AdTypeRewarded = 2;
    public native static void nativeOnAdClicked(int adTag, long cppAdMediator);
    public native static void nativeOnAdDisplayed(int adTag, long cppAdMediator);
    public native static void nativeOnAdLoaded(int adTag, long cppAdMediator, int adType, String adNetwork);
    public native static void nativeOnAdHidden(int adTag, long cppAdMediator);
    public native static void nativeOnAdLoadFailed(int adTag, long cppAdMediator, int errorCode);
    public native static void nativeOnAdDisplayFailed(int adTag, long cppAdMediator, int errorCode);
    public native static void nativeOnUserRewarded(int adTag, long cppAdMediator, String rewardLabel, int rewardAmount);

    /**
     * The constructor only stores its arguments, so rewardedAd and interstitialAd stay null after
     * construction.
     */
    AdPrivateInfo(int adTag, int incomingType, long cppAdMediator, String adUnitId)
    {
        this.adTag = adTag;
        this.incomingType = incomingType;
        this.cppAdMediator = cppAdMediator;
        this.adUnitId = adUnitId;
    }

    void load() {
    }

    void display() {
    }
}
