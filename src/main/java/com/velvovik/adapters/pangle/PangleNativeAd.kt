/*
 * Wraps a loaded Pangle native ad for the mediation native-ad base. At construction it copies the
 * ad's text, icon and media type into the base fields. The views it returns come from Pangle
 * itself: the ad logo, resized, and the media view. prepareView registers the layout's clickable
 * and call-to-action views with Pangle. After destroy clears the held ad, both view methods return
 * null and prepareView throws.
 */
package com.velvovik.adapters.pangle

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.velvovik.mediation.NativeAdBase
import com.velvovik.sdk.nativead.CASNativeView
import util.DisplayUtils

internal class PangleNativeAd(
    ad: PAGNativeAd,
    private val listener: PAGNativeAdInteractionListener
) : NativeAdBase() {

    private var nativeAd: PAGNativeAd? = ad

    init {
        val adData = ad.nativeAdData
        title = adData.title
        body = adData.description
        callToAction = adData.buttonText
        // The icon stays null when the ad has no icon or the icon has no URL.
        iconUri = adData.icon?.imageUrl?.let { Uri.parse(it) }
        image = null
        // hasVideo is true only for the video media type. No image is set here, and the refresh
        // interval is zero.
        hasVideo = adData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo
        refreshInterval = 0
        adData.mediaView
    }

    override fun destroy() {
        nativeAd = null
    }

    override fun createNativeView(context: Context): View? {
        val logoView = nativeAd?.nativeAdData?.adLogoView ?: return null

        // The logo is sized to 25 by 15 dp, e.g. at density 2 it is 50 by 30 pixels.
        val density = context.resources.displayMetrics.density
        logoView.layoutParams = FrameLayout.LayoutParams(
            DisplayUtils.roundToInt(25f * density),
            DisplayUtils.roundToInt(density * 15f)
        )
        return logoView
    }


    override fun createImageView(context: Context): View? {
        return nativeAd?.nativeAdData?.mediaView
    }

    override fun prepareView(adsView: CASNativeView) {
        val ad = nativeAd ?: throw UnsupportedOperationException()

        val clickableViews = adsView.clickableViews
        // The first child of the layout's media view is added to the layout's own clickable list,
        // which is then passed to Pangle.
        adsView.mediaView?.getChildAt(0)?.let { mediaView ->
            clickableViews += mediaView
        }
        val creativeViews = ArrayList<View>()
        // The call-to-action view, if present, is registered as the creative view.
        adsView.callToActionView?.let { cta ->
            creativeViews += cta
        }

        ad.registerViewForInteraction(
            adsView,
            adsView.clickableViews, creativeViews, null, listener
        )
    }
}
