/*
 * Starts ironSource with the app key and builds demand-only agents for the waterfall and a bidding
 * agent for the auction. Interstitial and rewarded share the demand-only agent and pass 0 and 1 as
 * its second argument.
 */
package com.velvovik.adapters

import api.AdSize
import com.ironsource.mediationsdk.IronSource
import com.velvovik.adapters.ironsource.BiddingAgent
import com.velvovik.adapters.ironsource.DemandOnlyAgent
import com.velvovik.adapters.ironsource.DemandOnlyBannerAgent
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidUnit

/** ironSource: demand-only instances in the waterfall, LevelPlay's ad units in the auction; its app key is the settings' AppId. */
class IronSourceAdapter : MediationAdapter("IronSource") {
    override fun getAdapterVersion() = "8.4.0.0"
    override fun getRequiredVersion() = "8.4.0"
    override fun getVersionAndVerify(): String = IronSource.getSDKVersion()

    override fun prepareSettings(info: NetworkInfo2) {
        if (appID.isEmpty()) appID = info.appId
    }

    override fun initMain() = IronSource.init(contextService.application(), appID) { onInitialized() }

    override fun initInterstitial(info: NetworkInfo2): MediationAgent = DemandOnlyAgent(info.placement(2), 0)

    override fun initRewarded(info: NetworkInfo2): MediationAgent = DemandOnlyAgent(info.placement(4), 1)

    override fun initBanner(info: NetworkInfo2, size: AdSize): BannerAdapter = DemandOnlyBannerAgent(info.placement(1))

    /**
     * This bidding agent takes the rtb_ placement first, then the flag and the info, which differs
     * from the argument order of the other networks' bid units. A native flag or a missing rtb_
     * key yields null.
     */
    override fun initBidding(type: Int, info: NetworkInfo2, size: AdSize?): BidUnit? =
        info.placementOf(type, true)?.let { BiddingAgent(it, type, info) }
}
