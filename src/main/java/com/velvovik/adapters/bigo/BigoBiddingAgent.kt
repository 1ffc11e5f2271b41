/*
 * Runs one bidding unit for a placement through either the Bigo SDK (variant 0) or the Pangle SDK
 * (any other variant). requestBid creates and binds a network agent for the ad type and starts its
 * load with this unit as the listener. applyBidPrice then reads the bid price off the loaded ad,
 * and onBidNotice reports the auction outcome to that SDK's bidding client. Every method reads the
 * bound bidAgent, so requestBid has to run first.
 */
package com.velvovik.adapters.bigo

import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.velvovik.adapters.pangle.PangleAdHolder
import com.velvovik.adapters.pangle.PangleBannerAd
import com.velvovik.adapters.pangle.PangleInterstitialAd
import com.velvovik.adapters.pangle.PangleNativeAgent
import com.velvovik.adapters.pangle.PangleRewardedAd
import com.velvovik.internal.bidding.BidRequestBuilder
import com.velvovik.internal.mediation.NetworkInfo2 as AdInfo2
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BidPrice
import com.velvovik.mediation.bidding.BidUnit
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

internal class BigoBiddingAgent(
    flags: Int, data: AdInfo2, placementId: String,
    private val variant: Int
) : BidUnit(placementId, flags, data) {

    // Flag 8 selects the native agent for banner placements
    private val alternate: Boolean = (flags and 8) == 8

    /**
     * Acts only for the agent bound to this unit; calls for any other agent do nothing. A missing
     * ad fails with code 0 and an ad without bid data fails with code 6. super.applyBidPrice runs
     * only after price is set.
     */
    override fun applyBidPrice(agent: MediationAgent) {
        when (variant) {
            0 -> {
                if (bidAgent == agent) {
                    val ad: sg.bigo.ads.api.Ad? = (agent as? BigoAdHolder)?.getAd()
                    if (ad == null) {
                        agent.onAdFailedToLoad("Ad is null", 0)
                    } else {
                        val bidInfo = ad.bid
                        if (bidInfo == null) {
                            agent.onAdFailedToLoad("Not bidding placement", 6)
                        } else {
                            price = BidPrice(bidInfo.price)
                            super.applyBidPrice(agent)
                        }
                    }
                }
            }
            else -> {
                if (bidAgent == agent) {
                    val ad: PangleAd? = (agent as? PangleAdHolder)?.getAd()
                    if (ad == null) {
                        agent.onAdFailedToLoad("Ad id null", 0)
                    } else {
                        val extra = ad.mediaExtraInfo
                        if (extra==null || extra.isEmpty()) {
                            agent.onAdFailedToLoad("Not bidding placement", 6)
                        } else {
                            // The price comes from the "price" entry only when that entry is
                            // numeric: 2 becomes 2.0, while a missing or non-numeric entry gives
                            // 0.0.
                            price = BidPrice((extra["price"] as? Number)?.toDouble() ?: 0.0)
                            super.applyBidPrice(agent)
                        }
                    }
                }
            }
        }
    }

    @Throws(JSONException::class)
    override fun requestBid(request: BidRequestBuilder) {
        when (variant) {
            0 -> {
                // Ad type 1 gives a banner-slot agent, 2 an interstitial and 4 a rewarded agent;
                // any other type throws NotImplementedError before anything is bound.
                val agent: MediationAgent = when (adType) {
                    1 -> {
                        // The native agent is marked to wait for payments here, matching what the
                        // Bigo banner and interstitial agents set in their own init blocks.
                        if (alternate) BigoNativeAgent(placementId).apply {
                            isWaitForPayments = true
                        } else BigoBannerAgent(placementId)
                    }
                    2 -> {
                        BigoInterstitialAgent(placementId)
                    }
                    4 -> BigoRewardedAdapter(placementId)

                    else -> throw NotImplementedError()
                }
                bindAgent(agent)
                // The listener is set before beginRequest so that the load result reaches this
                // unit.
                agent.loadListener = this
                agent.beginRequest()
            }
            else -> {
                val agent: MediationAgent = when (adType) {
                    1 -> {
                        if (alternate) PangleNativeAgent(placementId)
                        else PangleBannerAd(placementId)
                    }
                    2 -> PangleInterstitialAd(placementId)
                    4 -> PangleRewardedAd(placementId)
                    else -> throw NotImplementedError()
                }
                bindAgent(agent)
                agent.loadListener = this
                agent.beginRequest()
            }
        }
    }

    override fun isAdCached(): Boolean {
        // The Pangle branch also asks the bound agent whether its own ad is still cached; the Bigo
        // branch only requires that an agent is bound.
        return when(variant) {
            0 -> bidAgent != null && super.isAdCached()
            else -> super.isAdCached() && bidAgent?.isAdCached() ?: false
        }
    }

    /**
     * Returns the agent bound in requestBid; calling it before any agent is bound throws a
     * NullPointerException.
     */
    override fun createAgent() = bidAgent!!

    @Throws(JSONException::class)
    override fun onBidNotice(notice: BidNotice) {
        when(variant) {
            0-> {
                // With no Bigo bid object, the notice is consumed with an error payload and no win
                // or loss is sent.
                val bidClient = (bidAgent as? BigoAdHolder)?.getAd()?.bid
                if (bidClient == null) {
                    notice.consume(JSONObject().put("error", "Bid client is null"))
                } else {
                    // Some network names are rewritten into the spellings passed to the Bigo
                    // client; any other name passes through unchanged.
                    val winnerId = when (notice.network) {
                        "AppLovin" -> "Applovin"
                        "Vungle" -> "Liftoff"
                        "IronSource" -> "ironSource"
                        else -> notice.network
                    }
                    val winnerPrice = notice.price
                    if (notice.isWin()) {
                        bidClient.notifyWin(winnerPrice, winnerId)
                    } else if (canNotifyLoss()) {
                        // Auction reasons are folded for Bigo: 100 stays 100, 101 to 103 all
                        // become 101, and anything else becomes 1, so reason 102 is sent as 101.
                        val lossReason = when (notice.reason) {
                            100 -> 100
                            101, 102, 103 -> 101
                            else -> 1
                        }
                        bidClient.notifyLoss(winnerPrice, winnerId, lossReason)
                        // The ad is disposed after a reported loss, while a win keeps it; a loss
                        // that canNotifyLoss rejects is neither reported nor disposed.
                        disposeAd()
                    }
                    notice.consume()
                }
            }
            else -> {
                val pangleClient = (bidAgent as? PangleAdHolder)?.getAd() as? PAGClientBidding
                if (pangleClient==null) {
                    notice.consume(JSONObject().put("error", "Bid client is null"))
                } else {
                    val winnerPrice = notice.price
                    if (notice.isWin()) {
                        pangleClient.win(winnerPrice)
                    } else if (canNotifyLoss()) {
                        // For Pangle, the winner name is lowercased in the English locale unless
                        // it has a fixed short code, and it is sent only with a loss.
                        val winnerId = when (notice.network) {
                            "AppLovin" -> "applovin"
                            "Facebook" -> "fan"
                            "AdMob" -> "admob"
                            "IronSource" -> "is"
                            else -> notice.network.lowercase(Locale.ENGLISH)
                        }
                        // Pangle receives string reasons: 2 and 100 pass through, 102 and 103
                        // become "102", and everything else, including 101, becomes "1".
                        val lossReason = when (notice.reason) {
                            2 -> "2"
                            100 -> "100"
                            102, 103 -> "102"
                            else -> "1"
                        }
                        pangleClient.loss(winnerPrice, lossReason, winnerId)
                        disposeAd()
                    }
                    notice.consume()
                }
            }
        }
    }
}
