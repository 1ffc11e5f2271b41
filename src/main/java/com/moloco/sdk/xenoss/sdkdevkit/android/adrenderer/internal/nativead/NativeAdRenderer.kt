package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.moloco.sdk.internal.scheduling.ViewVisibilityTracker
import com.moloco.sdk.internal.services.events.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandlerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Anything of a native ad that a click can be told apart by. */
interface NativeAdAssetHolder {
    val assetId: Int?
}

/** One asset of the native ad markup: a title, an image or a data value. */
class NativeAdAsset(
    override val assetId: Int?,
    val title: String?,
    val imageUrl: String?,
    val data: String?,
    val link: String?,
) : NativeAdAssetHolder

/** The native ad markup (OpenRTB native response). */
class NativeAdMarkup(
    val assets: List<NativeAdAsset>,
    val link: String?,
    val clickTrackers: List<String>,
    val impressionTrackers: List<String>,
) {
    companion object {
        /** Null when [adm] is no native response or has no assets. */
        fun parse(adm: String): NativeAdMarkup? = try {
            // Any JSON error, including a missing assets array or a tracker without url, makes
            // parse return null.
            val root = JSONObject(adm)
            // Accepts markup wrapped in a "native" object or given bare.
            val native = root.optJSONObject("native") ?: root
            val assets = native.getJSONArray("assets").objects().map {
                NativeAdAsset(
                    if (it.has("id")) it.getInt("id") else null,
                    it.optJSONObject("title")?.optString("text"),
                    it.optJSONObject("img")?.optString("url"),
                    it.optJSONObject("data")?.optString("value"),
                    it.optJSONObject("link")?.optString("url"),
                )
            }
            val link = native.optJSONObject("link")
            // Image-pixel event trackers (event 1, method 1) count as impression trackers too.
            val eventTrackers = native.optJSONArray("eventtrackers").objects()
                .filter { it.optInt("event") == 1 && it.optInt("method") == 1 }.map { it.getString("url") }
            // Markup with an empty assets array is treated like unparseable markup.
            if (assets.isEmpty()) {
                null
            } else {
                NativeAdMarkup(
                    assets,
                    link?.optString("url"),
                    link?.optJSONArray("clicktrackers").strings(),
                    native.optJSONArray("imptrackers").strings() + eventTrackers,
                )
            }
        } catch (e: JSONException) {
            null
        }

        /**
         * A missing array reads as empty; a non-object element throws JSONException.
         */
        private fun JSONArray?.objects() = if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }
        private fun JSONArray?.strings() = if (this == null) emptyList() else (0 until length()).map { getString(it) }
    }
}

/**
 * Renders native ad markup [adm] with [nativeAdViewProvider]: fires the impression trackers once the
 * view is seen, and on a click fires the click trackers and opens the asset's link, else the ad's.
 */
@Suppress("LongParameterList")
internal class NativeAdRenderer(
    private val context: Context,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val adm: String,
    private val nativeAdViewProvider: NativeAdViewProvider,
    private val viewVisibilityTracker: ViewVisibilityTracker,
    private val externalLinkHandler: ExternalLinkHandlerImpl,
    private val persistentHttpRequest: PersistentHttpRequest,
    private val impressionTrackingUrlTransformer: (String) -> String,
) {
    private var ad: NativeAdMarkup? = null
    private var view: View? = null

    /** True when the markup parses and holds every asset the view provider requires. */
    fun load(): Boolean {
        // A failed parse or canRender check leaves ad null, even after an earlier successful load.
        ad = NativeAdMarkup.parse(adm)?.takeIf { nativeAdViewProvider.canRender(it) }
        return ad != null
    }

    fun createView(showListener: VastAdShowListener, onShown: () -> Unit): View {
        // Throws until load has returned true, and again after destroy.
        val ad = checkNotNull(ad) { "Ad is not loaded" }
        // The click handler uses this captured markup, so a click after destroy still fires its
        // trackers.
        val created = nativeAdViewProvider.createView(context, ad) { assetId ->
            ad.clickTrackers.forEach(persistentHttpRequest::send)
            (ad.assets.firstOrNull { it.assetId == assetId }?.link ?: ad.link)?.let(externalLinkHandler::open)
            showListener.onClick()
        }
        viewVisibilityTracker.track(created) {
            // Only impression URLs go through the transformer; click trackers are sent as given.
            ad.impressionTrackers.forEach { persistentHttpRequest.send(impressionTrackingUrlTransformer(it)) }
            onShown()
        }
        view = created
        return created
    }

    fun destroy() {
        // Removes the view from its parent before dropping the references.
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
        ad = null
    }
}
