/* Stand-in for Mintegral's bid (an ad service's SDK, not served): its notices are logged under the tag "Mintegral". */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

public class BidResponsed
{
    private final double price;
    private final String bidToken;

    public BidResponsed(double price, String bidToken)
    {
        this.price = price;
        this.bidToken = bidToken;
    }

    public double getPrice() { return price; }

    public String getBidToken() { return bidToken; }

    /**
     * Only logged here, while Mintegral sends these notices to its servers.
     */
    public void sendWinNotice(Context context) { Log.i("Mintegral", "win token=" + bidToken); }

    public void sendLossNotice(Context context, BidLossCode code) { Log.i("Mintegral", "loss token=" + bidToken + " code=" + code.code); }
}
