/*
 * Pairs an interstitial SCAR handler with its FullScreenAdLoader and the callbacks that loader
 * uses.
 */
package ads.callbacks;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public final class InterstitialAdHolder extends AdCallbackHolder {
    /**
     * Given to InterstitialAd.load; on success it attaches showCallback to the loaded ad.
     */
    public final InterstitialLoadCallback loadCallback = new InterstitialLoadCallback(this, 0);
    /**
     * Type 0 adapter, set as the ad's full-screen content callback once the ad loads.
     */
    public final FullScreenCallbackAdapter showCallback = new FullScreenCallbackAdapter(this, 0);
    public final ScarInterstitialAdHandler scarHandler;
    public final FullScreenAdLoader loader;

    public InterstitialAdHolder(ScarInterstitialAdHandler scarInterstitialAdHandler, FullScreenAdLoader fullScreenAdLoader) {
        this.scarHandler = scarInterstitialAdHandler;
        this.loader = fullScreenAdLoader;
    }

    /** The handler under the name the callback adapters give it. */
    public ScarInterstitialAdHandler getFoundation() { return scarHandler; }
}
