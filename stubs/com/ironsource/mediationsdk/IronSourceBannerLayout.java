/*
 * Stand-in for ironSource's LevelPlay banner layout (an ad service's SDK, not served): a load answers like IronSource's;
 * a loaded banner put on screen hands its impression data to IronSource's impression listeners.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout
{
    private ISBannerSize size;
    private String placementName;
    private LevelPlayBannerListener listener;
    boolean destroyed;
    /** An impression's revenue at the price the banner was loaded with; null until it loads. */
    private Double revenue;

    public IronSourceBannerLayout(Context context) { super(context); }

    /** A copy of this layout, for a refresh. */
    public IronSourceBannerLayout b() { return new IronSourceBannerLayout(getContext()); }

    /**
     * Gives null here, while ironSource gives the activity the banner was made with.
     */
    public Activity getActivity() { return null; }

    public ISBannerSize getSize() { return size; }

    public void setBannerSize(ISBannerSize size) { this.size = size; }

    public String getPlacementName() { return placementName; }

    public void setPlacementName(String name) { placementName = name; }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) { this.listener = listener; }

    public boolean isDestroyed() { return destroyed; }

    void load()
    {
        IronSource.answer(() -> {
            AdInfo info = IronSource.adInfo();
            revenue = info.getRevenue();
            if (listener != null) listener.onAdLoaded(info);
        },
            error -> { if (listener != null) listener.onAdLoadFailed(error); });
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (revenue != null) IronSource.impression("banner", revenue);
    }
}
