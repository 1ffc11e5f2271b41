package com.velvovik.adapters.inmobi

import com.velvovik.internal.bidding.BidRequestBuilder
import com.velvovik.internal.mediation.NetworkInfo2 as AdInfo2
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidPrice
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.sdk.base.ThreadUtils
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus

internal class BiddingAgent(
    type: Int,
    data: AdInfo2,
    private val placement: Long
) : BidUnit(placement.toString(), type, data) {

    /**
     * Ad type 1 gets a banner agent; every other type gets an interstitial agent.
     */
    override fun requestBid(builder: BidRequestBuilder) {
        attachAgent(
            if (adType == 1) BannerAgent(placement, this)
            else InterstitialAgent(placement, this)
        )
        val context = builder.context
        // Preload the attached agent on the main thread
        ThreadUtils.postOnMain {
            (currentAgent as AdAgent).preloadAd(context, this)
        }
    }

    override fun createAgent(): MediationAgent {
        // Throws if called before prepareAgent has attached an agent.
        return currentAgent!!
    }

    fun notifyLoaded(
        agent: MediationAgent,
        adMetaInfo: AdMetaInfo
    ) {
        // Results from an agent that is no longer attached are ignored.
        if (currentAgent != agent) {
            return
        }
        // The fetched ad's bid is the price; a successful fetch is still passed through notifyFailure,
        // carrying status NO_ERROR.
        price = BidPrice(adMetaInfo.bid)
        val requestStatus = InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR)
        ThreadUtils.postOnBackground {
            notifyFailure(requestStatus)
        }
    }

    /** The fetch's outcome: NO_ERROR gives the bid its price, any other status fails the bid. */
    fun notifyFailure(status: InMobiAdRequestStatus) {
        val agent = currentAgent ?: return
        if (status.statusCode == InMobiAdRequestStatus.StatusCode.NO_ERROR) applyBidPrice(agent)
        else onRequestFailed(status.message, AdapterUtils.mapErrorCode(status), -1)
    }
}
