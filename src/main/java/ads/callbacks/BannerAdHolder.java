/*
 * Links a banner's SCAR handler and its BannerAdLoader to one AdListenerAdapter, which the loader
 * sets on the AdView before loading.
 */
package ads.callbacks;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

public final class BannerAdHolder extends AdCallbackHolder {
    /**
     * Created with this holder and type 0; the same instance serves every load of this banner.
     */
    public final AdListenerAdapter listener = new AdListenerAdapter(this, 0);
    public final ScarBannerAdHandler scarBannerHandler;
    public final BannerAdLoader loader;

    public BannerAdHolder(ScarBannerAdHandler scarBannerAdHandler, BannerAdLoader bannerAdLoader) {
        this.scarBannerHandler = scarBannerAdHandler;
        this.loader = bannerAdLoader;
    }

    /** The handler and the loader under the names the listener adapters give them. */
    public ScarBannerAdHandler getFoundation() { return scarBannerHandler; }

    public BannerAdLoader getBanner() { return loader; }
}
