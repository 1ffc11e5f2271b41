/* Stand-in for the AppLovin SDK's rewarded ad (an ad service's SDK): preloads through the ad service; a shown ad is displayed. */
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stands in for AppLovin's rewarded ad: the zone id is ignored, and show only reports adDisplayed,
 * never the reward, playback, click or hide callbacks the SDK makes.
 */
public class AppLovinIncentivizedInterstitial
{
    private final AppLovinSdk sdk;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) { this.sdk = sdk; }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) { return new AppLovinIncentivizedInterstitial(sdk); }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) { return new AppLovinIncentivizedInterstitial(sdk); }

    public void preload(AppLovinAdLoadListener listener)
    {
        sdk.getAdService().loadNextAdForZoneId("", new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd received)
            {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) { listener.failedToReceiveAd(errorCode); }
        });
    }

    public boolean isAdReadyToDisplay() { return ad != null; }

    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click)
    {
        display.adDisplayed(ad);
    }
}
