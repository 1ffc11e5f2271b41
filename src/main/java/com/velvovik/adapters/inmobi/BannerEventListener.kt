/*
 * Relays InMobiBanner callbacks to its BannerAgent and, when bidding, to the BiddingAgent. Load
 * results become loaded or failed events, and fetch results from a preload feed the bid.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.sdk.base.ThreadUtils
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

internal class BannerEventListener(
    private val agent: BannerAgent,
    val bidding: BiddingAgent?
) : BannerAdEventListener() {

    override fun onAdLoadSucceeded(
        inMobiBanner: InMobiBanner,
        adMetaInfo: AdMetaInfo
    ) {
        // The creative ID is set before onAdLoaded, so it is already in place when the loaded
        // event is handled.
        agent.setCreativeIdentifier(adMetaInfo.creativeID)
        agent.onAdLoaded()
    }

    override fun onAdLoadFailed(
        inMobiBanner: InMobiBanner,
        requestStatus: InMobiAdRequestStatus
    ) {
        agent.onAdFailedToLoad(
            requestStatus.message,
            AdapterUtils.mapErrorCode(requestStatus)
        )
    }

    override fun onAdFetchSuccessful(
        inMobiBanner: InMobiBanner,
        adMetaInfo: AdMetaInfo
    ) {
        bidding?.notifyLoaded(agent, adMetaInfo)
    }

    override fun onAdFetchFailed(
        inMobiBanner: InMobiBanner,
        requestStatus: InMobiAdRequestStatus
    ) {
        val bidding = bidding
        // Failures for an agent that the bidding unit no longer holds are dropped, and
        // notifyFailure runs on a background thread.
        if (bidding != null && bidding.currentAgent == agent) {
            ThreadUtils.postOnBackground {
                bidding.notifyFailure(requestStatus)
            }
        }
    }

    override fun onAdClicked(
        inMobiBanner: InMobiBanner,
        map: Map<Any, Any>
    ) {
        agent.onAdClicked()
    }
}
