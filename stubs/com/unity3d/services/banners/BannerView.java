/*
 * Stand-in for Unity Ads' banner view (an ad service's SDK, not served): a type the mediation agents' callbacks take.
 */
package com.unity3d.services.banners;

public class BannerView
{
}
