/*
 * Wraps a Google native ad so the generic CAS native view can render it. It supplies the AdChoices
 * badge view and, when the ad has media content, a MediaView for the media slot. prepareView later
 * finds those same views inside the CAS layout, moves every asset view into a NativeAdView
 * container and binds the ad. destroy releases the wrapped ad, after which prepareView throws.
 */
package com.velvovik.adapters.admob

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.mediation.NativeAdBase
import com.velvovik.sdk.nativead.CASNativeView
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import util.DisplayUtils

class AdMobNativeAd : NativeAdBase() {

    var nativeAd: NativeAd? = null

    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun createNativeView(context: Context): View {
        val view = AdChoicesView(context)
        // A 20 dp square: a density of 2.75 gives 55 px per side.
        val size = DisplayUtils.roundToInt(context.resources.displayMetrics.density * 20f)
        view.layoutParams = FrameLayout.LayoutParams(size, size)
        return view
    }

    override fun createImageView(context: Context): View? {
        // Falls back to the base image view when there is no ad or the ad carries no media
        // content.
        val nativeAd = nativeAd
        if (nativeAd != null) {
            val mediaContent = nativeAd.mediaContent
            if (mediaContent != null) {
                return MediaView(context).apply { setMediaContent(mediaContent) }
            }
        }
        return super.createImageView(context)
    }

    override fun prepareView(view: CASNativeView) {
        // Calling this before an ad is set, or after destroy, throws.
        val nativeAd = nativeAd ?: throw UnsupportedOperationException()
        val nativeView = NativeAdView(view.context)
        view.attachContainer(nativeView)

        // Hand the asset views of the CAS layout over to the AdMob container
        view.headlineView?.let { nativeView.headlineView = it }
        view.bodyView?.let { nativeView.bodyView = it }
        view.callToActionView?.let { nativeView.callToActionView = it }
        view.iconView?.let { nativeView.iconView = it }
        view.advertiserView?.let { nativeView.advertiserView = it }
        view.storeView?.let { nativeView.storeView = it }
        view.priceView?.let { nativeView.priceView = it }
        view.starRatingView?.let { nativeView.starRatingView = it }
        (view.adChoicesView?.getChildAt(0) as? AdChoicesView)?.let { nativeView.adChoicesView = it }

        val mediaLayout = view.mediaView
        if (mediaLayout != null) {
            // The media slot's first child decides its role. A MediaView is registered as media
            // and a plain ImageView as the image asset; an empty slot or any other view type is
            // left unregistered.
            when (val mediaView = mediaLayout.getChildAt(0)) {
                null -> Unit
                is MediaView -> nativeView.mediaView = mediaView
                is ImageView -> nativeView.imageView = mediaView
            }
        }

        // The ad is bound only after every available asset view has been assigned to the
        // container.
        nativeView.setNativeAd(nativeAd)
    }

}
