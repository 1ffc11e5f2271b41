/* Stand-in for the Google Mobile Ads fullscreen callback (an ad service's SDK, not served). */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback
{
    public void onAdClicked() {}

    public void onAdImpression() {}

    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}
}
