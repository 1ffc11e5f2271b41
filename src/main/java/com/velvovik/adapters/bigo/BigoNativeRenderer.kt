/*
 * Wraps a loaded Bigo NativeAd for display in a CASNativeView. It supplies the ad-options and
 * media views, tags the asset views and registers them with the ad for interaction. destroy
 * releases the ad and clears the field.
 */
package com.velvovik.adapters.bigo

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdBase
import com.velvovik.sdk.nativead.CASNativeView
import sg.bigo.ads.api.AdOptionsView
import sg.bigo.ads.api.MediaView
import sg.bigo.ads.api.NativeAd
import util.DisplayUtils

internal class BigoNativeRenderer : NativeAdBase() {

    var nativeAd: NativeAd? = null

    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun createNativeView(context: Context): View? {
        return AdOptionsView(context).apply {
            // The options view is a 20 dp square; at a density of 2.75 that is 55 px per side.
            val size = DisplayUtils.roundToInt(context.resources.displayMetrics.density * 20f)
            layoutParams = FrameLayout.LayoutParams(size, size)
        }
    }

    override fun createImageView(context: Context): View? {
        return MediaView(context)
    }

    override fun prepareView(view: CASNativeView) {
        val nativeAd = nativeAd
        // No ad throws UnsupportedOperationException and an expired ad throws
        // IllegalStateException, so nothing is registered in either case.
        if (nativeAd == null) throw UnsupportedOperationException()
        if (nativeAd.isExpired) throw IllegalStateException()

        // Asset ids are passed to the Bigo SDK through view tags
        view.headlineView?.tag = 2
        view.bodyView?.tag = 6
        view.callToActionView?.tag = 7
        view.advertiserView?.tag = if (nativeAd.warning.isEmpty()) 10 else 8
        // The media and options views are taken as the first child of their containers; a child of
        // another type is passed as null.
        nativeAd.registerViewForInteraction(
            view,
            view.mediaView?.getChildAt(0) as? MediaView,
            view.iconView,
            view.adChoicesView?.getChildAt(0) as? AdOptionsView,
            view.clickableViews
        )
    }

}
