/* Stand-in for Pangle's native ad (an ad service's SDK, not served): see PangleAd.kt. */
package com.bytedance.sdk.openadsdk.api.nativeAd

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.PAGAd
import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener
import com.bytedance.sdk.openadsdk.api.PAGLoadListener
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

interface PAGNativeAdInteractionListener : PAGAdInteractionListener

interface PAGNativeAdLoadListener : PAGLoadListener<PAGNativeAd>

class PAGNativeRequest : PAGRequest()

class PAGImageItem(val imageUrl: String?)

class PAGNativeAdData {
    enum class PAGNativeMediaType { PAGNativeMediaTypeImage, PAGNativeMediaTypeVideo }

    /**
     * Fixed text in this stub; Pangle fills these from the loaded ad's creative.
     */
    val title = "Pangle ad"
    val description = "An ad of Pangle"
    val buttonText = "Install"
    val icon: PAGImageItem? = null
    val mediaType = PAGNativeMediaType.PAGNativeMediaTypeImage
    val mediaView: View = FrameLayout(PAGSdk.context!!)
    val adLogoView: View = FrameLayout(PAGSdk.context!!)
}

class PAGNativeAd : PAGAd() {
    val nativeAdData = PAGNativeAdData()

    fun registerViewForInteraction(view: ViewGroup, clickable: List<View>, creative: List<View>, dislike: View?, listener: PAGNativeAdInteractionListener) {
        (clickable + creative).forEach { it.setOnClickListener { listener.onAdClicked() } }
    }

    companion object {
        @JvmStatic fun loadAd(placementId: String, request: PAGNativeRequest, listener: PAGNativeAdLoadListener) = load(listener, ::PAGNativeAd)
    }
}
