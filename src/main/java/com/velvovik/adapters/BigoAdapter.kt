/*
 * Connects Bigo Ads to the mediation. prepareSettings fills the app id before initMain starts the
 * SDK, and the SDK's callback reports readiness through onInitialized. Waterfall agents read their
 * slot with placement(), which throws when the slot is missing. initBidding instead reads the rtb_
 * key through placementOf and returns no bid unit when that key is absent or the format is native.
 */
package com.velvovik.adapters

import api.AdSize
import com.velvovik.adapters.bigo.BigoBannerAgent
import com.velvovik.adapters.bigo.BigoBiddingAgent
import com.velvovik.adapters.bigo.BigoInterstitialAgent
import com.velvovik.adapters.bigo.BigoRewardedAdapter
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidUnit
import sg.bigo.ads.BigoAdSdk

/** Bigo Ads: interstitial, rewarded and banner slots, bidding where the settings name an rtb slot. */
class BigoAdapter : MediationAdapter("Bigo") {
    /**
     * The adapter version is the required SDK version with one more segment added.
     */
    override fun getAdapterVersion() = "5.1.0.0"
    override fun getRequiredVersion() = "5.1.0"
    override fun getVersionAndVerify() = BigoAdSdk.getSDKVersion()

    override fun prepareSettings(info: NetworkInfo2) {
        if (appID.isEmpty()) appID = info.appId
    }

    override fun initMain() = BigoAdSdk.initialize(contextService.application(), appID) { onInitialized() }

    override fun initInterstitial(info: NetworkInfo2): MediationAgent = BigoInterstitialAgent(info.placement(2))

    override fun initRewarded(info: NetworkInfo2): MediationAgent = BigoRewardedAdapter(info.placement(4))

    override fun initBanner(info: NetworkInfo2, size: AdSize): BannerAdapter = BigoBannerAgent(info.placement(1))

    override fun initBidding(type: Int, info: NetworkInfo2, size: AdSize?): BidUnit? =
        info.placementOf(type, true)?.let { BigoBiddingAgent(type, info, it, 0) }
}
