/* Stand-in for Mintegral's bidding (an ad service's SDK, not served): a bid answers on the main thread with MBridgeSDK's bid price, none at 0. */
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;
import com.mbridge.msdk.MBridgeSDK;

public class BidManager
{
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId, String floor) { this.unitId = unitId; }

    public BidManager(BannerBidRequestParams params) { this(params.placementId, params.unitId, params.floor); }

    public void setBidListener(BidListennning listener) { this.listener = listener; }

    /**
     * The floor is ignored here, so a bid below it still answers.
     */
    public void bid()
    {
        double price = MBridgeSDK.bidPrice;
        boolean bids = price > 0 && MBridgeSDK.isInitialized();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bids) listener.onSuccessed(new BidResponsed(price, "token-" + unitId));
            else listener.onFailed("No bid");
        });
    }
}
