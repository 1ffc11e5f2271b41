/*
 * Binds a loaded Yandex NativeAd to a CASNativeView. The create methods supply a small feedback
 * ImageView and, when media is wanted, a MediaView. registerView wraps the view in a NativeAdView,
 * maps each asset view through a NativeAdViewBinder and binds the ad. nativeAd must be set before
 * registerView, and destroy only clears the ad's event listener and the reference.
 */
package com.velvovik.adapters.yandex

import utils.DisplayUtils
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.mediation.NativeAdBase
import com.velvovik.sdk.nativead.CASNativeView
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

internal class YandexNativeRenderer : NativeAdBase() {

    var nativeAd: NativeAd? = null

    override fun destroy() {
        nativeAd?.setNativeAdEventListener(null)
        nativeAd = null
    }

    override fun createIconView(context: Context): View? {
        // With no ad, or no feedback available in its assets, null is returned and no view is
        // created.
        val ad = nativeAd ?: return null
        if (ad.adAssets?.isFeedbackAvailable() != true) return null
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            val factor = context.resources.displayMetrics.density
            // 15 dp wide and 20 dp tall; at density 3.0 that is 45×60 px.
            layoutParams = FrameLayout.LayoutParams(
                DisplayUtils.roundToInt(15f * factor),
                DisplayUtils.roundToInt(factor * 20f)
            )
        }
    }

    override fun createMediaView(context: Context): View? {
        // A MediaView is made when showMediaView is set or media content exists; otherwise there
        // is none.
        return if (showMediaView || mediaContent != null) {
            MediaView(context)
        } else null
    }

    override fun registerView(view: CASNativeView) {
        val ad = nativeAd
        if (ad == null) {
            throw UnsupportedOperationException()
        }

        val context = view.context
        val adView = NativeAdView(context)
        // The NativeAdView is attached as the container before any views are bound to it.
        view.attachContainer(adView)

        // Views the CASNativeView lacks are passed as they are; the media and feedback views are
        // added only when the first child of their container has the matching type.
        val builder = NativeAdViewBinder.Builder(adView)
            .setIconView(view.iconView)
            .setTitleView(view.headlineView)
            .setDomainView(view.storeView)
            .setCallToActionView(view.callToActionView)
            .setPriceView(view.priceView)
            .setSponsoredView(view.advertiserView)
            .setAgeView(view.adLabelView)

        (view.mediaView?.getChildAt(0) as? MediaView)?.let {
            builder.setMediaView(it)
        }
        (view.adChoicesView?.getChildAt(0) as? ImageView)?.let {
            builder.setFeedbackView(it)
        }
        view.bodyView?.let {
            // The body view is bound as the warning view when its text equals the ad's warning
            // asset, and otherwise as the body.
            if (it.text == ad.adAssets.warning) {
                builder.setWarningView(it)
            } else {
                builder.setBodyView(it)
            }
        }
        builder.setReviewCountView(view.reviewCountView)

        ad.bindNativeAd(builder.build())
        adView.visibility = View.VISIBLE
    }
}
