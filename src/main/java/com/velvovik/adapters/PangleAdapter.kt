/*
 * Starts PAGSdk with the settings' app id and builds its interstitial, rewarded and banner agents.
 * Each agent reads its placement with placement(), which throws when the key is missing.
 */
package com.velvovik.adapters

import api.AdSize
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.velvovik.adapters.bigo.BigoBiddingAgent
import com.velvovik.adapters.pangle.PangleBannerAd
import com.velvovik.adapters.pangle.PangleInterstitialAd
import com.velvovik.adapters.pangle.PangleRewardedAd
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidUnit

/** Pangle: interstitial, rewarded and banner placements; its bids run through BigoBiddingAgent's Pangle variant. */
class PangleAdapter : MediationAdapter("Pangle") {
    override fun getAdapterVersion() = "6.2.0.5.0"
    override fun getRequiredVersion() = "6.2.0.5"
    override fun getVersionAndVerify() = PAGSdk.getSDKVersion()

    override fun prepareSettings(info: NetworkInfo2) {
        // Only an empty app id is replaced.
        if (appID.isEmpty()) appID = info.appId
    }

    override fun initMain() = PAGSdk.init(contextService.application(), appID) { onInitialized() }

    override fun initInterstitial(info: NetworkInfo2): MediationAgent = PangleInterstitialAd(info.placement(2))

    override fun initRewarded(info: NetworkInfo2): MediationAgent = PangleRewardedAd(info.placement(4))

    override fun initBanner(info: NetworkInfo2, size: AdSize): BannerAdapter = PangleBannerAd(info.placement(1))

    /**
     * Pangle bids are built by the same BigoBiddingAgent class as Bigo's, with 1 as the last
     * argument where BigoAdapter passes 0. A native flag or a missing rtb_ key gives no bid unit.
     */
    override fun initBidding(type: Int, info: NetworkInfo2, size: AdSize?): BidUnit? =
        info.placementOf(type, true)?.let { BigoBiddingAgent(type, info, it, 1) }
}
