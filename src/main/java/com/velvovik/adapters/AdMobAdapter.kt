/*
 * Mediation adapter for the Google Mobile Ads library. It reports its versions, starts the library
 * on the application, and builds one agent per ad format from the network settings.
 */
package com.velvovik.adapters

import api.AdSize
import com.google.android.gms.ads.MobileAds
import com.velvovik.adapters.admob.AdMobBanner
import com.velvovik.adapters.admob.AdMobInterstitial
import com.velvovik.adapters.admob.AdMobRewarded
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent

/** AdMob (Google Mobile Ads): its app id is the config's; ad units from the settings. */
class AdMobAdapter : MediationAdapter("AdMob") {
    override fun getAdapterVersion() = "23.6.0.0"
    override fun getRequiredVersion() = "23.6.0"
    /**
     * Reads the version from the linked library at run time, unlike the two fixed strings above.
     */
    override fun getVersionAndVerify(): String = MobileAds.getVersion()

    /**
     * onInitialized runs from the library's completion callback, not when initialize returns.
     */
    override fun initMain() = MobileAds.initialize(contextService.application()) { onInitialized() }

    /**
     * Each format reads its ad unit through placement with its own index: 2 here, 4 for rewarded
     * and 1 for banners.
     */
    override fun initInterstitial(info: NetworkInfo2): MediationAgent = AdMobInterstitial(info.placement(2))

    override fun initRewarded(info: NetworkInfo2): MediationAgent = AdMobRewarded(info.placement(4))

    override fun initBanner(info: NetworkInfo2, size: AdSize): BannerAdapter = AdMobBanner(info.placement(1))
}
