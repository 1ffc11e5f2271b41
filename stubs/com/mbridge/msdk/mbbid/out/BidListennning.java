/* Stand-in for Mintegral's bid listener (an ad service's SDK, not served). */
package com.mbridge.msdk.mbbid.out;

public interface BidListennning
{
    void onFailed(String error);

    void onSuccessed(BidResponsed bid);
}
