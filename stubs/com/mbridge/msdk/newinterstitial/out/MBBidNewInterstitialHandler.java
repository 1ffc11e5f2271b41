/* Stand-in for Mintegral's interstitial (an ad service's SDK, not served): loads from a won bid; a shown ad opens. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;

/**
 * Its showFromBid only clears ready and calls onAdShow; unlike Mintegral's, no ad appears on
 * screen.
 */
public class MBBidNewInterstitialHandler
{
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) { ids = new MBridgeIds(placementId, unitId, null); }

    public void setInterstitialVideoListener(NewInterstitialListener listener) { this.listener = listener; }

    public String getCreativeIdWithUnitId() { return "mintegral-" + ids.getUnitId(); }

    public boolean isBidReady() { return ready; }

    public void loadFromBid(String token)
    {
        MBridgeSDK.answer(() -> { ready = true; if (listener != null) listener.onResourceLoadSuccess(ids); },
            () -> { if (listener != null) listener.onResourceLoadFail(ids, "No fill"); });
    }

    public void showFromBid()
    {
        ready = false;
        listener.onAdShow(ids);
    }
}
