/*
 * Binds a loaded Vungle NativeAd to a CASNativeView. createNativeView and createImageView supply
 * the containers, prepareView registers the ad's views for interaction, and destroy unregisters
 * them. nativeAd must be set before prepareView runs.
 */
package com.velvovik.adapters.vungle

import util.DisplayUtils
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdBase
import com.velvovik.sdk.nativead.CASNativeView
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.ui.view.MediaView

internal class VungleNativeRenderer : NativeAdBase() {

    var nativeAd: NativeAd? = null

    override fun destroy() {
        nativeAd?.unregisterView()
        nativeAd = null
    }

    override fun createNativeView(context: Context): View? {
        return FrameLayout(context).apply {
            // A square of 20 density-independent pixels; at density 2.0 it is 40×40 px.
            val size = DisplayUtils.roundToInt(context.resources.displayMetrics.density * 20f)
            layoutParams = ViewGroup.LayoutParams(size, size)
        }
    }

    override fun createImageView(context: Context): View? {
        return MediaView(context)
    }

    override fun prepareView(view: CASNativeView) {
        val ad = nativeAd
        // Fails with UnsupportedOperationException when there is no ad, and below with
        // IllegalStateException when the ad cannot be played.
        if (ad == null) {
            throw UnsupportedOperationException()
        }

        if (!ad.canPlayAd()) {
            throw IllegalStateException()
        }

        // Reuses a MediaView already placed as the media container's first child, otherwise makes
        // a new one; either way it is added to the clickable views.
        val mediaView = (view.mediaView?.getChildAt(0) as? MediaView)
            ?: MediaView(view.context)
        val clickView = view.clickableViews.apply {
            add(mediaView)
        }

        // The first argument is the FrameLayout inside adChoicesView when there is one, otherwise
        // the whole native view.
        ad.registerViewForInteraction(
            view.adChoicesView?.getChildAt(0) as? FrameLayout ?: view,
            mediaView,
            view.iconView,
            clickView
        )
    }
}
