/* Stand-in for ironSource's demand-only banner (an ad service's SDK, not served): a load answers like IronSource's. */
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.ironsource.mediationsdk.IronSource;

public class ISDemandOnlyBannerLayout extends FrameLayout
{
    private ISDemandOnlyBannerListener listener;
    private View bannerView;

    public ISDemandOnlyBannerLayout(Context context) { super(context); }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) { this.listener = listener; }

    public View getBannerView() { return bannerView; }

    /**
     * Always false here, even after destroyISDemandOnlyBanner; ironSource's layout reports true
     * once destroyed.
     */
    public boolean isDestroyed() { return false; }

    public void load(String instanceId)
    {
        IronSource.answer(() -> {
            bannerView = new View(getContext());
            addView(bannerView);
            if (listener != null) listener.onBannerAdLoaded(instanceId);
        }, error -> { if (listener != null) listener.onBannerAdLoadFailed(instanceId, error); });
    }
}
