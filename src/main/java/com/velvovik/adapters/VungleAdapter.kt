/*
 * Starts the Vungle SDK with the app id and builds bid requests only. Each request carries the
 * placement, app id, publisher id and endpoint from the network's settings.
 */
package com.velvovik.adapters

import api.AdSize
import com.velvovik.adapters.vungle.VungleBidRequest
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BidUnit
import com.vungle.ads.VungleAds

/** Vungle (Liftoff Monetize): bidding only, by an OpenRTB request to the settings' EndPointID; the won bid's markup loads. */
class VungleAdapter : MediationAdapter("Vungle") {
    override fun getAdapterVersion() = "7.4.1.0"
    override fun getRequiredVersion() = "7.4.1"
    override fun getVersionAndVerify() = VungleAds.getSdkVersion()

    override fun prepareSettings(info: NetworkInfo2) {
        if (appID.isEmpty()) appID = info.appId
    }

    override fun initMain() = VungleAds.init(contextService.application(), appID) { onInitialized() }

    override fun initBidding(type: Int, info: NetworkInfo2, size: AdSize?): BidUnit? {
        val placementId = info.placementOf(type, true) ?: return null
        val settings = info.getSettings()
        // The request takes info.appId straight from the settings, not the adapter's appID field,
        // so an app id set earlier is not used here. A missing PublisherId or EndPointID is passed
        // as an empty string.
        return VungleBidRequest(type, info, placementId, info.appId, settings.optString("PublisherId"), settings.optString("EndPointID"))
    }
}
