/*
 * Builds an IronSource ad agent for a bid request, applies the request's floor to IronSource's
 * waterfall configuration, starts the load, and then prices the loaded ad from its impression
 * info. requestBid picks the agent, stores it in agent and makes this object its load listener.
 * onAgentLoaded reads that agent's AdInfoHolder data to set the network name, identifier, CPM and
 * price accuracy, then hands over to the base class. floorPrice and networkName are shared between
 * the two calls, so requestBid must run before onAgentLoaded can price anything.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.internal.bidding.BidRequestBuilder
import com.velvovik.internal.mediation.NetworkInfo2 as AdUnit
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidPrice
import com.velvovik.mediation.bidding.BidUnit
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.WaterfallConfiguration
import kotlin.math.max

class BiddingAgent(
    placementId: String,
    adType: Int,
    adUnit: AdUnit
): BidUnit(placementId, adType, adUnit) {

    private var floorPrice = 0.0
    private var networkName = "IronSource"

    override fun requestBid(request: BidRequestBuilder) {
        val adType = adType
        networkName = "IronSource"
        val agent = when(adType) {
            1 -> {
                // A placement id of exactly 16 characters selects IronSourceBannerAdapter; any
                // other length uses LevelPlayBannerAgent.
                if (placementId.length == 16)
                    IronSourceBannerAdapter(placementId).apply {
                        isWaitForPayments = true
                    }
                else LevelPlayBannerAgent(placementId).apply {
                    isWaitForPayments = true
                }
            }
            2 -> {
                // The second argument 0 makes an interstitial agent and 1 makes a rewarded one.
                LevelPlayFullscreenAgent(placementId, 0)
            }
            4 -> {
                LevelPlayFullscreenAgent(placementId, 1)
            }
            else -> {
                // Any ad type other than 1, 2 or 4 throws before an agent is stored or a waterfall
                // is set.
                throw NotImplementedError()
            }
        }
        // The agent is stored before loading, so the identity check in onAgentLoaded matches it
        // and createAgent can return it.
        this@BiddingAgent.agent = agent
        agent.loadListener = this
        floorPrice = request.bidFloor
        // A floor of zero or less sends an empty configuration instead of a floor.
        val configuration = if (floorPrice > 0.0)
            WaterfallConfiguration.builder()
                .setFloor(floorPrice)
                .build()
        else WaterfallConfiguration.empty()
        // The configuration is set for the whole IronSource ad unit type, not for this one
        // placement.
        IronSource.setWaterfallConfiguration(configuration, when (adType) {
            2 -> IronSource.AD_UNIT.INTERSTITIAL
            4 -> IronSource.AD_UNIT.REWARDED_VIDEO
            8 -> IronSource.AD_UNIT.NATIVE_AD
            1 -> IronSource.AD_UNIT.BANNER
            else -> throw NotImplementedError()
        })
        agent.beginRequest()
    }

    override fun isAdCached(): Boolean {
        // A null agent counts as not cached.
        return super.isAdCached()
                && agent?.isAdCached() == true
    }

    override fun createAgent(): MediationAgent {
        // This throws if it is called before requestBid has stored an agent.
        return agent!!
    }

    override fun onAgentLoaded(agent: MediationAgent) {
        // Callbacks from any agent other than the current one, such as one from an earlier
        // request, are ignored.
        if (this.agent != agent) return
        // The run block lets return@run fall through to the failure report at the end when the
        // agent is not an AdInfoHolder.
        run {
            val holder = agent as? AdInfoHolder ?: return@run
            val info = holder.getIronSourceAdInfo()
            val cpm: Double? = if (info != null) {
                networkName = mapNetworkName(info.adNetwork)
                holder.setNetworkName(networkName)
                holder.setIdentifier(info.instanceId)
                val revenue = info.revenue
                // Revenue is per impression, so multiplying by 1000 gives CPM: 0.0025 becomes 2.5.
                if (revenue != null && revenue > 0) {
                    // Accuracy is 1 for "BID" precision and 0 otherwise; the estimated branch
                    // below uses 2.
                    setPriceAccuracy(if (info.precision == "BID") 1 else 0)
                    revenue * 1000.0
                }
                else {
                    agent.warning("Loaded with unknown price from ${info.adNetwork}"
                            + " with encrypted CPM ${info.encryptedCPM}")
                    setPriceAccuracy(2)
                    // The estimated price never falls below the floor. For example, with basePrice
                    // 0 and a floor of 1.2, max(0.001, 1.2) gives 1.2.
                    max(
                        if (networkName == "Facebook") defaultPrice(adType, "Facebook")
                        else basePrice.takeIf { it > 0.0 } ?: 0.001,
                        floorPrice
                    )
                }
            } else {
                // This second info source is read only when getIronSourceAdInfo returns null.
                val levelPlayInfo = holder.getAdInfo()
                if (levelPlayInfo != null) {
                    networkName = mapNetworkName(levelPlayInfo.adNetwork)
                    holder.setNetworkName(networkName)
                    holder.setIdentifier(levelPlayInfo.instanceId)
                    val revenue = levelPlayInfo.revenue
                    if (revenue > 0) {
                        setPriceAccuracy(if (levelPlayInfo.precision == "BID") 1 else 0)
                        revenue * 1000.0
                    }
                    else {
                        agent.warning("Loaded with unknown price from ${levelPlayInfo.adNetwork}"
                                + " with encrypted CPM ${levelPlayInfo.encryptedCPM}")
                        setPriceAccuracy(2)
                        max(
                            if (networkName == "Facebook") defaultPrice(adType, "Facebook")
                            else basePrice.takeIf { it > 0.0 } ?: 0.001,
                            floorPrice
                        )
                    }
                }
                else null
            }
            // cpm is null only when both info sources were null.
            if (cpm != null) {
                this.price = BidPrice(cpm)
                super.onAgentLoaded(agent)
                return
            }
        }
        // This is reached when the agent is not an AdInfoHolder or has no ad info.
        agent.onAdFailedToLoad("Loaded but ad info is null", 0)
    }
}
