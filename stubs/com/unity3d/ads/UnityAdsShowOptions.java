/* Stand-in for Unity Ads' show options (an ad service's SDK, not served): the ad object's id. */
package com.unity3d.ads;

public class UnityAdsShowOptions extends UnityAdsLoadOptions
{
}
