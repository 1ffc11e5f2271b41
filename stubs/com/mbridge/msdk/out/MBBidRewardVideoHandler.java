/* Stand-in for Mintegral's rewarded ad (an ad service's SDK, not served): loads from a won bid; a shown ad plays to its end. */
package com.mbridge.msdk.out;

import android.content.Context;
import com.mbridge.msdk.MBridgeSDK;

public class MBBidRewardVideoHandler
{
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) { ids = new MBridgeIds(placementId, unitId, null); }

    public void setRewardVideoListener(RewardVideoListener listener) { this.listener = listener; }

    public String getCreativeIdWithUnitId() { return "mintegral-" + ids.getUnitId(); }

    public boolean isBidReady() { return ready; }

    public void loadFromBid(String token)
    {
        MBridgeSDK.answer(() -> { ready = true; if (listener != null) listener.onVideoLoadSuccess(ids); },
            () -> { if (listener != null) listener.onVideoLoadFail(ids, "No fill"); });
    }

    public void showFromBid()
    {
        ready = false;
        listener.onAdShow(ids);
    }
}
