/* Stand-in for the AppLovin SDK's listener (an ad service's SDK). */
package com.applovin.sdk;

public interface AppLovinAdLoadListener
{
    void adReceived(AppLovinAd ad);
    void failedToReceiveAd(int errorCode);
}
