/*
 * Starts the Inneractive SDK with the app id and builds its waterfall agents; this adapter has no
 * bidding override. One fullscreen adapter class serves both interstitial and rewarded, and only
 * the settings key it is given tells them apart.
 */
package com.velvovik.adapters

import api.AdSize
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.velvovik.adapters.dtexchange.InneractiveBannerAdapter
import com.velvovik.adapters.dtexchange.InneractiveFullscreenAdapter
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent

/** DT Exchange (Inneractive): fullscreen and banner spots. */
class DTExchangeAdapter : MediationAdapter("DTExchange") {
    override fun getAdapterVersion() = "8.3.1.0"
    override fun getRequiredVersion() = "8.3.1"
    override fun getVersionAndVerify(): String = InneractiveAdManager.getVersion()

    override fun prepareSettings(info: NetworkInfo2) {
        // An app id that is already set is kept. The settings' AppId only fills an empty one, and
        // a missing AppId leaves it empty.
        if (appID.isEmpty()) appID = info.appId
    }

    override fun initMain() = InneractiveAdManager.initialize(contextService.application(), appID) { onInitialized() }

    override fun initInterstitial(info: NetworkInfo2): MediationAgent = InneractiveFullscreenAdapter(info.placement(2))

    override fun initRewarded(info: NetworkInfo2): MediationAgent = InneractiveFullscreenAdapter(info.placement(4))

    override fun initBanner(info: NetworkInfo2, size: AdSize): BannerAdapter = InneractiveBannerAdapter(info.placement(1))
}
