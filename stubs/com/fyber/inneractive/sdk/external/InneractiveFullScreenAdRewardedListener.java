/* Stand-in for DT Exchange's reward listener (an ad service's SDK, not served). */
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener
{
    void onUserEarnedReward(InneractiveAdSpot spot);
}
