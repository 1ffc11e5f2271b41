/* Stand-in for the AppLovin SDK's interstitial (an ad service's SDK): a shown ad is displayed. */
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Drops the click listener; showAndRender reports only adDisplayed, never the SDK's adHidden.
 */
public class AppLovinInterstitialAd
{
    private AppLovinAdDisplayListener displayListener;

    public static AppLovinInterstitialAd create(AppLovinSdk sdk, Context context) { return new AppLovinInterstitialAd(); }

    public void setAdClickListener(AppLovinAdClickListener listener) {}

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) { displayListener = listener; }

    public void showAndRender(AppLovinAd ad) { if (displayListener != null) displayListener.adDisplayed(ad); }
}
