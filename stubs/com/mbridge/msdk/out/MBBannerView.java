/* Stand-in for Mintegral's banner view (an ad service's SDK, not served): loads from a won bid. */
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;
import com.mbridge.msdk.MBridgeSDK;

/**
 * Refresh time and close button settings are ignored here, unlike Mintegral's banner, which
 * applies them.
 */
public class MBBannerView extends FrameLayout
{
    private BannerAdListener listener;
    private MBridgeIds ids;

    public MBBannerView(Context context) { super(context); }

    public void init(BannerSize size, String placementId, String unitId) { ids = new MBridgeIds(placementId, unitId, null); }

    public void setRefreshTime(int seconds) {}

    public void setAllowShowCloseBtn(boolean allow) {}

    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }

    public String getCreativeIdWithUnitId() { return "mintegral-" + ids.getUnitId(); }

    public void loadFromBid(String token)
    {
        MBridgeSDK.answer(() -> { if (listener != null) listener.onLoadSuccessed(ids); },
            () -> { if (listener != null) listener.onLoadFailed(ids, "No fill"); });
    }

    public void release() { listener = null; }
}
