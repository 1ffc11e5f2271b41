/*
 * Pairs a rewarded SCAR handler with its FullScreenAdLoader and the callbacks used to load and
 * show the ad.
 */
package ads.callbacks;

import adapi.AdLoadListener;
import ads.mediation.bridge.CacheProvider;

import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public final class RewardedAdHolder extends AdCallbackHolder {
    /**
     * Given to RewardedAd.load by FullScreenAdLoader.
     */
    public final RewardedLoadCallbackAdapter loadCallback = new RewardedLoadCallbackAdapter(this, 0);
    /**
     * Passed as the second argument of RewardedAd.show when the ad is displayed.
     */
    public final CacheProvider showCallback = new CacheProvider(this);
    /**
     * Type 1 adapter, also returned by getCallbacks.
     */
    public final FullScreenCallbackAdapter userEarnedRewardListener = new FullScreenCallbackAdapter(this, 1);
    public final ScarRewardedAdHandler scarHandler;
    public final FullScreenAdLoader loader;

    public RewardedAdHolder(ScarRewardedAdHandler scarRewardedAdHandler, FullScreenAdLoader fullScreenAdLoader) {
        this.scarHandler = scarRewardedAdHandler;
        this.loader = fullScreenAdLoader;
    }

    /** The handler, show callbacks, loader and load listener under the names the callback adapters give them. */
    public ScarRewardedAdHandler getFoundation() { return scarHandler; }

    public FullScreenCallbackAdapter getCallbacks() { return userEarnedRewardListener; }

    public FullScreenAdLoader getCurrentAd() { return loader; }

    /**
     * Both this and getBridge return the same callback field.
     */
    public AdLoadListener getFoundationAdapter() { return callback; }

    public AdLoadListener getBridge() { return callback; }
}
