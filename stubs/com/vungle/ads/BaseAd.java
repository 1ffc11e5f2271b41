/* Stand-in for Vungle's ad (an ad service's SDK, not served): see VungleAds. */
package com.vungle.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * load ignores the bid markup Vungle would load; fill comes from VungleAds' test switch.
 */
public class BaseAd
{
    private final String placementId;
    private BaseAdListener adListener;

    public BaseAd(String placementId) { this.placementId = placementId; }

    public String getCreativeId() { return "vungle-" + placementId; }

    public BaseAdListener getAdListener() { return adListener; }

    public void setAdListener(BaseAdListener listener) { adListener = listener; }

    public void load(String markup)
    {
        boolean filled = VungleAds.fill && VungleAds.INSTANCE.isInitialized();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) return;
            if (filled) adListener.onAdLoaded(this);
            else adListener.onAdFailedToLoad(this, new VungleError(10001, "No fill"));
        });
    }
}
