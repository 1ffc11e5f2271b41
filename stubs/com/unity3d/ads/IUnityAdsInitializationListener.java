/* Stand-in for Unity Ads' initialisation listener (an ad service's SDK, not served). */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener
{
    void onInitializationComplete();

    void onInitializationFailed(String message);
}
