/*
 * Places a Google AdView inside a BannerView and loads the prepared request into it. The
 * container, view and size fields must be set before loadAd, and callbackHolder must be a
 * BannerAdHolder, whose listener receives the view's events.
 */
package ads.callbacks;

import adapi.AdConfig;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;

public final class BannerAdLoader extends AdLoader {
    /**
     * Width and height passed to AdSize on each load.
     */
    public int adWidth;
    public int adHeight;
    public BannerView bannerContainer;
    public AdView adView;

    /** The container and the view under the names the listener adapters give them. */
    public BannerView getLayout() { return bannerContainer; }

    public AdView getBannerView() { return adView; }

    public BannerAdLoader(Context context, AdConfig adConfig, Object adapterSource, com.unity3d.scar.adapter.common.b_2 scarHandler, int i) {
        super(context, adConfig, adapterSource, scarHandler, i);
    }

    @Override
    public final void onAdRequestReady(AdRequest adRequest) {
        BannerView bannerView = this.bannerContainer;
        // If either the container or the view is missing, the request is dropped without any
        // callback.
        if (bannerView != null) {
            AdView view = this.adView;
            if (view == null) {
                return;
            }
            bannerView.addView(view);

            view.setAdSize(new AdSize(this.adWidth, this.adHeight));
            view.setAdUnitId(this.adConfig.adUnitId);
            view.setAdListener(((BannerAdHolder) this.callbackHolder).listener);
            view.loadAd(adRequest);
        }
    }
}
