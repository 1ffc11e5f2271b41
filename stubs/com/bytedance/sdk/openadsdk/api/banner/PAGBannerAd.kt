/* Stand-in for Pangle's banner (an ad service's SDK, not served): see PangleAd.kt. */
package com.bytedance.sdk.openadsdk.api.banner

import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.PAGAd
import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener
import com.bytedance.sdk.openadsdk.api.PAGLoadListener
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

interface PAGBannerAdInteractionListener : PAGAdInteractionListener

interface PAGBannerAdLoadListener : PAGLoadListener<PAGBannerAd>

class PAGBannerSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER_W_320_H_50 = PAGBannerSize(320, 50)
        @JvmField val BANNER_W_728_H_90 = PAGBannerSize(728, 90)
        @JvmField val BANNER_W_300_H_250 = PAGBannerSize(300, 250)
    }
}

class PAGBannerRequest(val size: PAGBannerSize) : PAGRequest()

class PAGBannerAd : PAGAd() {
    /**
     * An empty view in this stub, which draws no creative; Pangle's banner view shows the ad.
     */
    val bannerView: View = FrameLayout(PAGSdk.context!!)

    companion object {
        @JvmStatic fun loadAd(placementId: String, request: PAGBannerRequest, listener: PAGBannerAdLoadListener) = load(listener, ::PAGBannerAd)
    }
}
