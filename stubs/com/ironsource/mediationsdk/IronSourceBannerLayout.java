/* Stand-in for ironSource's LevelPlay banner layout (an ad service's SDK, not served): a load answers like IronSource's. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout
{
    private ISBannerSize size;
    private String placementName;
    private LevelPlayBannerListener listener;
    boolean destroyed;

    public IronSourceBannerLayout(Context context) { super(context); }

    /** A copy of this layout, for a refresh. */
    public IronSourceBannerLayout b() { return new IronSourceBannerLayout(getContext()); }

    public Activity getActivity() { return null; }

    public ISBannerSize getSize() { return size; }

    public void setBannerSize(ISBannerSize size) { this.size = size; }

    public String getPlacementName() { return placementName; }

    public void setPlacementName(String name) { placementName = name; }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) { this.listener = listener; }

    public boolean isDestroyed() { return destroyed; }

    void load()
    {
        IronSource.answer(() -> { if (listener != null) listener.onAdLoaded(IronSource.adInfo()); },
            error -> { if (listener != null) listener.onAdLoadFailed(error); });
    }
}
