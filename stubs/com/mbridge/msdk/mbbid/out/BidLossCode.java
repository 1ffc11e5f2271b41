/* Stand-in for Mintegral's loss reasons (an ad service's SDK, not served). */
package com.mbridge.msdk.mbbid.out;

public class BidLossCode
{
    final int code;

    private BidLossCode(int code) { this.code = code; }

    public static BidLossCode bidTimeOut() { return new BidLossCode(2); }

    public static BidLossCode bidPriceNotHighest() { return new BidLossCode(102); }
}
