/*
 * Holds the assets of one native ad as a network adapter fills them in: texts, icon, image,
 * rating, store data and display settings, with defaults of 16:9 media, an "Ad" badge and a 120
 * refresh interval. createImageView builds the media view from a drawable or a URI. createAdView
 * binds all assets into a CASNativeView and reports the result to the agent, destroying the ad if
 * binding fails.
 */
package com.velvovik.mediation

import api.AdSize
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.media.session.ImageUris
import android.view.View
import android.widget.ImageView
import com.velvovik.sdk.nativead.CASNativeView
import com.velvovik.sdk.nativead.NativeAd
import java.lang.ref.WeakReference
import nativeview.applyNativeAd

abstract class NativeAdBase : NativeAd() {

    var title: String? = null
    var body: String? = null
    var callToAction: String? = null
    var icon: Drawable? = null
    var iconUri: Uri? = null
    var image: Drawable? = null
    var imageUri: Uri? = null
    var starRating: Double? = null
    var advertiser: String? = null
    var store: String? = null
    var price: String? = null
    var hasVideo = false
    var disclaimer: String? = null
    /**
     * Width over height, about 1.78 by default.
     */
    var mediaAspectRatio = 16f / 9f
    var badgeText: String? = "Ad"
    var refreshInterval = 120

    abstract fun createNativeView(context: Context): View?

    open fun createImageView(context: Context): View? {
        // A drawable takes precedence over a URI, and null is returned when neither is set.
        val image = image
        if (image != null) {
            return ImageView(context).apply {
                setImageDrawable(image)
            }
        }

        val uri = imageUri
        if (uri != null) {
            return ImageView(context).apply {
                ImageUris.show(uri, this)
            }
        }
        return null
    }

    fun createAdView(agent: MediationAgent, size: AdSize): CASNativeView? {
        var nativeView: CASNativeView? = null
        try {
            val context = agent.context.applicationContext
            nativeView = CASNativeView(context)
            nativeView.applyNativeAd(this, size)
            // The view holds this ad only weakly.
            nativeView.pendingAd = WeakReference(this)

            // Success is reported only after the assets have been bound to the view.
            agent.onAdLoaded()
        } catch (e: Throwable) {
            // On any failure the exception message is reported as a load failure, the ad is
            // destroyed and null is returned; a failing destroy is only logged so that it does not
            // replace the first error.
            agent.onAdFailedToLoad(e.message, 0)
            try {
                destroy()
            } catch (e1: Throwable) {
                agent.warning("Destroy Native content failed: $e1")
            }
            nativeView = null
        }
        return nativeView
    }

    open fun prepareView(view: CASNativeView) {

    }

    override fun destroy() {

    }
}
