/* Stand-in for the AppLovin SDK's listener (an ad service's SDK). */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener
{
    void videoPlaybackBegan(AppLovinAd ad);
}
