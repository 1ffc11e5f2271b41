/*
 * Starts InMobi with the account id and builds its interstitial, rewarded, banner and bidding
 * agents. Every placement read from the settings is converted to a Long before an agent receives
 * it. The same InterstitialAgent class serves both fullscreen formats.
 */
package com.velvovik.adapters

import api.AdSize
import com.inmobi.sdk.InMobiSdk
import com.velvovik.adapters.inmobi.BannerAgent
import com.velvovik.adapters.inmobi.BiddingAgent
import com.velvovik.adapters.inmobi.InterstitialAgent
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidUnit

/** InMobi: its account id is the settings' AppId; placements are numbers. */
class InMobiAdapter : MediationAdapter("InMobi") {
    override fun getAdapterVersion() = "10.7.8.0"
    override fun getRequiredVersion() = "10.7.8"
    override fun getVersionAndVerify(): String = InMobiSdk.getVersion()

    override fun prepareSettings(info: NetworkInfo2) {
        if (appID.isEmpty()) appID = info.appId
    }

    override fun initMain() = InMobiSdk.init(contextService.application(), appID) { onInitialized() }

    /**
     * toLong() throws NumberFormatException for an id that is not a whole number, such as "12a". A
     * missing "inter" key throws NotFoundIDException before the conversion is reached.
     */
    override fun initInterstitial(info: NetworkInfo2): MediationAgent = InterstitialAgent(info.placement(2).toLong(), null)

    override fun initRewarded(info: NetworkInfo2): MediationAgent = InterstitialAgent(info.placement(4).toLong(), null)

    override fun initBanner(info: NetworkInfo2, size: AdSize): BannerAdapter = BannerAgent(info.placement(1).toLong(), null)

    override fun initBidding(type: Int, info: NetworkInfo2, size: AdSize?): BidUnit? =
        info.placementOf(type, true)?.let { BiddingAgent(type, info, it.toLong()) }
}
