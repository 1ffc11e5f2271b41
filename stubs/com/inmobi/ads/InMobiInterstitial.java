/* Stand-in for InMobi's interstitial (an ad service's SDK, not served): see InMobiSdk; a shown ad is displayed. */
package com.inmobi.ads;

import android.content.Context;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

/**
 * Unlike InMobi, whose interstitial is drawn full-screen, show() here only clears ready and calls
 * onAdDisplayed at once.
 */
public class InMobiInterstitial extends InMobiAd
{
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener)
    {
        this.listener = listener;
        outcome = (filled, fetch) -> {
            ready = filled && !fetch;
            if (!filled) {
                if (fetch) listener.onAdFetchFailed(this, noFill());
                else listener.onAdLoadFailed(this, noFill());
            } else if (fetch) listener.onAdFetchSuccessful(this, new AdMetaInfo());
            else listener.onAdLoadSucceeded(this, new AdMetaInfo());
        };
    }

    public boolean isReady() { return ready; }

    public void show()
    {
        ready = false;
        listener.onAdDisplayed(this, new AdMetaInfo());
    }
}
