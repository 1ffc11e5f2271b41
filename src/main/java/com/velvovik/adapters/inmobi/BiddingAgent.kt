package com.velvovik.adapters.inmobi

import com.velvovik.internal.bidding.BidRequestBuilder
import com.velvovik.mediation.AdInfo2
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.sdk.base.ThreadUtils
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus

internal class BiddingAgent(
    type: Int,
    data: AdInfo2,
    private val placementId: Long
) : BidUnit(placementId.toString(), type, data) {

    /**
     * Ad type 1 gets a banner agent; every other type gets an interstitial agent.
     */
    override fun prepareAgent(builder: BidRequestBuilder) {
        attachAgent(
            if (adType == 1) BannerAgent(placementId, this)
            else InterstitialAgent(placementId, this)
        )
        val context = builder.context
        // Preload the attached agent on the main thread
        ThreadUtils.postOnMain {
            (currentAgent as AdAgent).preloadAd(context, this)
        }
    }

    override fun getAgent(): MediationAgent {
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
        // A successful fetch is still passed through notifyFailure, carrying status NO_ERROR.
        val requestStatus = InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR)
        ThreadUtils.postOnBackground {
            notifyFailure(requestStatus)
        }
    }
}
