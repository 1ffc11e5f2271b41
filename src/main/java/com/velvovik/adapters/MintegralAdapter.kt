/*
 * Starts the Mintegral SDK with both an app id and an app key, and builds bid units only.
 * prepareSettings must run before initMain, because appKey is only set there.
 */
package com.velvovik.adapters

import api.AdSize
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds
import com.velvovik.adapters.mintegral.MintegralBannerBid
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BidUnit

/** Mintegral: bidding only (its agents load the won bid); the settings' AppId and AppKey start its SDK. */
class MintegralAdapter : MediationAdapter("Mintegral") {
    /**
     * Read again on every prepareSettings call, unlike appID, which is only filled while it is
     * empty.
     */
    private var appKey = ""

    override fun getAdapterVersion() = "16.8.51.0"
    override fun getRequiredVersion() = "16.8.51"
    override fun getVersionAndVerify(): String = MBridgeSDK.getVersion()

    override fun prepareSettings(info: NetworkInfo2) {
        if (appID.isEmpty()) appID = info.appId
        appKey = info.getSettings().optString("AppKey")
    }

    override fun initMain() = MBridgeSDK.init(contextService.application(), appID, appKey) { onInitialized() }

    override fun initBidding(type: Int, info: NetworkInfo2, size: AdSize?): BidUnit? {
        val unitId = info.placementOf(type, true) ?: return null
        // A 320×50 banner request becomes BannerSize(STANDARD_TYPE, 320, 50). A null size, as for
        // fullscreen bids, gives a null banner size.
        val bannerSize = size?.let { BannerSize(BannerSize.STANDARD_TYPE, it.width, it.height) }
        return MintegralBannerBid(type, info, MBridgeIds("", unitId, ""), bannerSize)
    }
}
