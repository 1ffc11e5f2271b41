/*
 * Starts the Yandex Mobile Ads SDK, which needs no app id, so this adapter has no prepareSettings.
 * It builds waterfall agents and bidders. Interstitial and rewarded share YandexFullscreenAd and
 * pass 0 and 1 as its last argument.
 */
package com.velvovik.adapters

import api.AdSize
import com.velvovik.adapters.yandex.YandexBannerAd
import com.velvovik.adapters.yandex.YandexBidder
import com.velvovik.adapters.yandex.YandexFullscreenAd
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidUnit
import com.yandex.mobile.ads.common.MobileAds

/** Yandex Mobile Ads: ad units in the waterfall, and bids through the settings' sspId. */
class YandexAdapter : MediationAdapter("Yandex") {
    override fun getAdapterVersion() = "7.8.0.0"
    override fun getRequiredVersion() = "7.8.0"
    override fun getVersionAndVerify() = MobileAds.getLibraryVersion()

    override fun initMain() = MobileAds.initialize(contextService.application()) { onInitialized() }

    override fun initInterstitial(info: NetworkInfo2): MediationAgent = YandexFullscreenAd(info.placement(2), null, null, 0)

    override fun initRewarded(info: NetworkInfo2): MediationAgent = YandexFullscreenAd(info.placement(4), null, null, 1)

    override fun initBanner(info: NetworkInfo2, size: AdSize): BannerAdapter = YandexBannerAd(info.placement(1), null, null)

    /**
     * Each bidder also receives the settings' sspId, which is an empty string when the key is
     * missing. A native flag or a missing rtb_ key returns null.
     */
    override fun initBidding(type: Int, info: NetworkInfo2, size: AdSize?): BidUnit? =
        info.placementOf(type, true)?.let { YandexBidder(type, info, it, info.getSettings().optString("sspId")) }
}
