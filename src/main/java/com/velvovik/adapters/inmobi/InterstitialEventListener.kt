/*
 * Relays InMobiInterstitial callbacks to its InterstitialAgent and, when bidding, to the
 * BiddingAgent. Load callbacks become loaded or failed events, and preload fetch callbacks feed
 * the bid. Display, click, dismiss and reward callbacks become shown, clicked, closed and
 * completed events.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.sdk.base.ThreadUtils
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

internal class InterstitialEventListener(
    private val agent: InterstitialAgent,
    val bidding: BiddingAgent?
) : InterstitialAdEventListener() {

    override fun onAdLoadSucceeded(
        inMobiInterstitial: InMobiInterstitial,
        adMetaInfo: AdMetaInfo
    ) {
        agent.setCreativeIdentifier(adMetaInfo.creativeID)
        agent.onAdLoaded()
    }

    override fun onAdLoadFailed(
        inMobiInterstitial: InMobiInterstitial,
        requestStatus: InMobiAdRequestStatus
    ) {
        agent.onAdFailedToLoad(
            requestStatus.message,
            AdapterUtils.mapErrorCode(requestStatus)
        )
    }

    override fun onAdFetchSuccessful(
        inMobiInterstitial: InMobiInterstitial,
        adMetaInfo: AdMetaInfo
    ) {
        // notifyLoaded itself ignores the fetch when this agent is not the bidding unit's current
        // agent.
        bidding?.notifyLoaded(agent, adMetaInfo)
    }

    override fun onAdFetchFailed(
        inMobiInterstitial: InMobiInterstitial,
        requestStatus: InMobiAdRequestStatus
    ) {
        val bidding = bidding
        // Only a failure for the current agent reaches the bid, and it is delivered on a
        // background thread.
        if (bidding != null && bidding.currentAgent == agent) {
            ThreadUtils.postOnBackground {
                bidding.notifyFailure(requestStatus)
            }
        }
    }

    override fun onAdDisplayed(
        inMobiInterstitial: InMobiInterstitial,
        adMetaInfo: AdMetaInfo
    ) {
        agent.onAdShown()
    }

    override fun onAdDisplayFailed(
        inMobiInterstitial: InMobiInterstitial
    ) {
        // This callback carries no status, so the show failure is reported with a bare Exception
        // that has no message.
        agent.onAdFailedToShow(
            Exception()
        )
    }

    override fun onAdClicked(
        inMobiInterstitial: InMobiInterstitial,
        map: Map<Any, Any>
    ) {
        agent.onAdClicked()
    }

    override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
        agent.onAdClosed()
    }

    override fun onRewardsUnlocked(
        inMobiInterstitial: InMobiInterstitial,
        map: Map<Any, Any>
    ) {
        agent.onAdCompleted()
    }
}
