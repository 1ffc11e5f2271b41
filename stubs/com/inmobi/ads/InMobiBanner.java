/* Stand-in for InMobi's banner (an ad service's SDK, not served): see InMobiSdk. */
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.inmobi.ads.listeners.BannerAdEventListener;
import java.util.Map;

public class InMobiBanner extends FrameLayout
{
    public enum AnimationType { ANIMATION_OFF, ANIMATION_ALPHA }

    private final InMobiAd ad = new InMobiAd() {};
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId)
    {
        super(context);
        ad.outcome = (filled, fetch) -> {
            if (listener == null) return;
            if (!filled) {
                if (fetch) listener.onAdFetchFailed(this, InMobiAd.noFill());
                else listener.onAdLoadFailed(this, InMobiAd.noFill());
            } else if (fetch) listener.onAdFetchSuccessful(this, new AdMetaInfo());
            else listener.onAdLoadSucceeded(this, new AdMetaInfo());
        };
    }

    public void setListener(BannerAdEventListener listener) { this.listener = listener; }

    public void setExtras(Map<String, String> extras) {}

    public void setEnableAutoRefresh(boolean enabled) {}

    public void setAnimationType(AnimationType type) {}

    public InMobiAd.PreloadManager getPreloadManager() { return ad.getPreloadManager(); }

    public void load() { ad.load(); }

    public void destroy() { listener = null; }
}
