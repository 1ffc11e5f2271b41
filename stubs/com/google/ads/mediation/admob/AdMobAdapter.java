/* Stand-in for the Google Mobile Ads AdMob adapter (an ad service's SDK, not served): the key of the request's network extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter
{
}
