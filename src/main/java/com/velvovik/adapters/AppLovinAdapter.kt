/*
 * Builds AppLovin's interstitial, rewarded and banner agents on AppLovinAdapterBase, each from the
 * settings key its type flag selects and from the base class's sdk.
 */
package com.velvovik.adapters

import api.AdSize
import com.velvovik.adapters.applovin.AppLovinAdapterBase
import com.velvovik.adapters.applovin.AppLovinBannerAdapter
import com.velvovik.adapters.applovin.AppLovinInterstitialAdapter
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAgent

/** AppLovin: its sdk key is the config's; zones from the settings, or none (ads by size). */
internal class AppLovinAdapter : AppLovinAdapterBase("AppLovin") {
    /**
     * orEmpty() turns a missing zone into an empty id, not the NotFoundIDException that
     * placement() would throw. The trailing 0 here and the 1 in initRewarded are all that
     * separates two uses of one class.
     */
    override fun initInterstitial(info: NetworkInfo2): MediationAgent = AppLovinInterstitialAdapter(info.placementOf(2).orEmpty(), sdk, 0)

    override fun initRewarded(info: NetworkInfo2): MediationAgent = AppLovinInterstitialAdapter(info.placementOf(4).orEmpty(), sdk, 1)

    override fun initBanner(info: NetworkInfo2, size: AdSize): BannerAdapter = AppLovinBannerAdapter(info.placementOf(1).orEmpty(), sdk)
}
