/* Stand-in for Pangle's interstitial (an ad service's SDK, not served): see PangleAd.kt. */
package com.bytedance.sdk.openadsdk.api.interstitial

import com.bytedance.sdk.openadsdk.api.PAGAd
import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener
import com.bytedance.sdk.openadsdk.api.PAGLoadListener
import com.bytedance.sdk.openadsdk.api.PAGRequest

interface PAGInterstitialAdInteractionListener : PAGAdInteractionListener

interface PAGInterstitialAdLoadListener : PAGLoadListener<PAGInterstitialAd>

class PAGInterstitialRequest : PAGRequest()

class PAGInterstitialAd : PAGAd() {
    companion object {
        /**
         * This stub ignores the placement id and request; Pangle loads that placement's ad.
         */
        @JvmStatic fun loadAd(placementId: String, request: PAGInterstitialRequest, listener: PAGInterstitialAdLoadListener) =
            load(listener, ::PAGInterstitialAd)
    }
}
