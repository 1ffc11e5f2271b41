/* Stand-in for the Google Mobile Ads banner listener (an ad service's SDK, not served). */
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdClicked() {}

    public void onAdImpression() {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
