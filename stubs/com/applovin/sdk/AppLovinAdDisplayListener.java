/* Stand-in for the AppLovin SDK's listener (an ad service's SDK). */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener
{
    void adDisplayed(AppLovinAd ad);
    void adHidden(AppLovinAd ad);
}
