/*
 * Stand-in for Unity Ads' banner view (an ad service's SDK, not served): a load answers on the main
 * thread, filled when UnityAds' fill switch is set, else with NO_FILL.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsLoadOptions;

public class BannerView extends FrameLayout
{
    public interface IListener
    {
        void onBannerLoaded(BannerView view);

        void onBannerClick(BannerView view);

        void onBannerFailedToLoad(BannerView view, BannerErrorInfo info);

        void onBannerLeftApplication(BannerView view);

        void onBannerShown(BannerView view);
    }

    private IListener listener;
    public final UnityBannerSize size;

    public BannerView(Activity activity, String placementId, UnityBannerSize size)
    {
        super(activity);
        this.size = size;
    }

    public IListener getListener() { return listener; }

    public void setListener(IListener listener) { this.listener = listener; }

    public void load(UnityAdsLoadOptions options)
    {
        boolean filled = UnityAds.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (filled) listener.onBannerLoaded(this);
            else listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill", BannerErrorCode.NO_FILL));
        });
    }

    /**
     * Only drops the listener, while Unity Ads' destroy also tears the banner down.
     */
    public void destroy() { listener = null; }
}
