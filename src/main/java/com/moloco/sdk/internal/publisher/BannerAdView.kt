/*
 * A banner view that parses a bid response, has createRenderer build a renderer for the winning
 * markup, and hosts the rendered view as a full-size child. Loading goes through adLoader, which
 * load delegates to. A successful load first releases any earlier renderer and child views, so the
 * view holds one ad at a time. Show events from the renderer reach adShowListener through the
 * listener createShowListener wraps, and the shown callback also sets viewShown. destroy releases
 * the ad and leaves the view ready to load again.
 */
package com.moloco.sdk.internal.publisher

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.moloco.sdk.internal.Utility
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.events.CustomUserEventBuilderService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererOptions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandlerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.InternalShowError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdRenderer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONException
import org.json.JSONObject

/** The winning bid of a bid response: its ad markup. */
internal class Bid(val adm: String)

/** Start of the ad creation flow, shared by an ad and its view. */
internal class AdLoadTimeoutManager {
    var createAdStartTimestamp: Long = 0L
}

/** A banner ad object. */
internal interface BannerAd {
    var createAdObjectStartTime: Long
    fun isViewShown(): StateFlow<Boolean>
}

/**
 * Loads a bid response (OpenRTB: the first bid of the first seat bid), renders its markup with the
 * renderer [createRenderer] makes, and shows the rendered view inside itself.
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
internal class BannerAdView(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val adUnitId: String,
    netChromeEnabled: Boolean,
    private val externalLinkHandler: ExternalLinkHandlerImpl,
    private val createRenderer: (Context, CustomUserEventBuilderService, Bid, ExternalLinkHandlerImpl, AdRendererOptions) -> NativeAdRenderer,
    createShowListener: (VastAdShowListener) -> VastAdShowListener,
    private val options: AdRendererOptions,
    timeoutManager: AdLoadTimeoutManager,
    utility: Utility,
) : FrameLayout(context) {
    private val molocoAd = MolocoAd(adUnitId)
    /**
     * Starts false and is set true by the renderer's shown callback; release leaves it unchanged.
     */
    private val viewShown = MutableStateFlow(false)
    private var renderer: NativeAdRenderer? = null
    /**
     * Backs adLoader.isLoaded: set only after a renderer loaded and its view was added, and
     * cleared by release.
     */
    private var loaded = false

    var adShowListener: BannerAdShowListener? = null

    /**
     * The wrapped listener returned here, not the inner object, is what each renderer view
     * receives, so every show event passes through the wrapper before reaching adShowListener.
     */
    private val showListener = createShowListener(object : VastAdShowListener {
        override fun onClick() {
            adShowListener?.onAdClicked(molocoAd)
        }

        override fun onShowError(internalShowError: InternalShowError) {
            // A show error becomes a MolocoAdError carrying this view's ad unit id and the error's
            // description; completion status below is ignored.
            adShowListener?.onAdShowFailed(MolocoAdError(adUnitId, internalShowError.description))
        }

        override fun onCompletionStatus(skipped: Boolean) {}
    })

    val adLoader = object : AdLoad {
        override val isLoaded get() = loaded

        override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
            // Follows seatbid[0].bid[0].adm; a missing key, an empty array or malformed JSON all
            // throw JSONException and leave adm null.
            val adm = try {
                JSONObject(bidResponseJson).getJSONArray("seatbid").getJSONObject(0)
                    .getJSONArray("bid").getJSONObject(0).getString("adm")
            } catch (e: JSONException) {
                null
            }
            val created = adm?.let { createRenderer(context, customUserEventBuilderService, Bid(it), externalLinkHandler, options) }
            // The failure text tells the two cases apart: null adm gives "Invalid bid response", a
            // renderer whose load returns false gives "Invalid ad markup". Either way the earlier
            // ad stays shown, because release has not run yet.
            if (created == null || !created.load()) {
                listener?.onAdLoadFailed(MolocoAdError(adUnitId, if (adm == null) "Invalid bid response" else "Invalid ad markup"))
                return
            }
            // Runs only once the new renderer has loaded, dropping the old renderer and child
            // views before the new one is added.
            release()
            renderer = created
            // The rendered view fills this layout; the lambda runs when the renderer reports the
            // ad as shown.
            addView(created.createView(showListener) {
                viewShown.value = true
                adShowListener?.onAdShowSuccess(molocoAd)
            }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Set before the success callback, so a listener that checks isLoaded already sees
            // true.
            loaded = true
            listener?.onAdLoadSuccess(molocoAd)
        }
    }

    fun isViewShown(): StateFlow<Boolean> = viewShown

    fun load(bidResponseJson: String, listener: AdLoad.Listener?) = adLoader.load(bidResponseJson, listener)

    /**
     * Destroys the renderer before removing its views and clearing loaded, so isLoaded reads false
     * afterwards.
     */
    private fun release() {
        renderer?.destroy()
        renderer = null
        removeAllViews()
        loaded = false
    }

    /** Releases the rendered ad; the view can load again afterwards. */
    fun destroy() = release()
}
