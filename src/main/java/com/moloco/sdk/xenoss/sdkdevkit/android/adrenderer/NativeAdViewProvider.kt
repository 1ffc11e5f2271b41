/*
 * Decides whether native markup can be drawn, and builds its view. Assets are matched to the
 * request through requirements.assets, a map keyed by asset id: find picks an asset by requirement
 * class, while data and image pick one by requirement type. canRender must have returned true
 * before createView is called, because createView's non-null assertions on the title, the type 12
 * data and the type 1 image rely on it. The small image format gets only the compact template;
 * every other format stacks the medium block under it.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.nativead.AdFormatTypeFor
import com.moloco.sdk.internal.publisher.nativead.ComposeNativeAdView
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.AssetSelectionCallback
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeCallToAction
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeImageAdData
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeImageAsset
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumBlock
import com.moloco.sdk.internal.publisher.nativead.ui.templates.StarRating
import com.moloco.sdk.internal.publisher.nativead.ui.templates.TextContent
import com.moloco.sdk.internal.publisher.nativead.ui.templates.renderCompact
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements.Requirements
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdMarkup

/**
 * Makes the view of a native ad from the ad's assets, matched to the request [requirements] by id:
 * the compact template for a small image format, else the compact part above the medium image block.
 */
class NativeAdViewProvider(private val requirements: Requirements) {

    /**
     * True only when every required asset's id is present and the ad also has a title, a type 12
     * data asset and a type 1 image. For example, if all required ids are present but there is no
     * type 12 data, the result is false.
     */
    fun canRender(ad: NativeAdMarkup): Boolean =
        requirements.assets.values.filter { it.required }.all { req -> ad.assets.any { it.assetId == req.id } } &&
            ad.find(Requirements.Asset.Title::class.java) != null && data(ad, 12) != null && image(ad, 1) != null

    fun createView(context: Context, ad: NativeAdMarkup, onAssetClick: (Int?) -> Unit): View {
        // Each clickable piece reports its own asset through onAssetClick.
        fun click(asset: NativeAdAsset) = AssetSelectionCallback(onAssetClick, asset)
        // Both helpers return null when the asset is absent, while an asset with no text or URL
        // gets an empty string.
        fun text(asset: NativeAdAsset?, value: String?) = asset?.let { TextContent(value.orEmpty(), click(it)) }
        fun imageAsset(asset: NativeAdAsset?) = asset?.let { NativeImageAsset(it.imageUrl.orEmpty(), click(it)) }

        val title = ad.find(Requirements.Asset.Title::class.java)
        val rating = data(ad, 3)
        // Type 12 data supplies the call to action; the assertion holds only because canRender
        // checked for it.
        val cta = data(ad, 12)!!
        // An absent type 3 image becomes an empty-URL asset with no click handler. The rating
        // keeps the integer part of the parsed value: "4.7" gives 4, and text that is not a number
        // gives no rating. The last argument reports a click with a null asset id.
        val content = NativeImageAdData(
            imageAsset(image(ad, 3)) ?: NativeImageAsset("", null),
            text(title, title?.title)!!,
            text(data(ad, 2), data(ad, 2)?.data),
            imageAsset(image(ad, 1))!!,
            rating?.data?.toFloatOrNull()?.let { StarRating(it.toInt(), 5, click(rating)) },
            NativeCallToAction(cta.data.orEmpty(), click(cta)),
            null,
            { onAssetClick(null) },
        )
        val format = AdFormatTypeFor(requirements)
        return ComposeNativeAdView(context).apply {
            // The compose view is kept in the holder's composeView and then added as its child.
            composeView = ComposeView(context).apply {
                setContent {
                    if (format == AdFormatType.NATIVE_SMALL_IMAGE) {
                        renderCompact(data = content)
                    } else {
                        Column {
                            renderCompact(data = content)
                            NativeMediumBlock(Modifier.height(150.dp), content)
                        }
                    }
                }
            }
            addView(composeView)
        }
    }

    /**
     * Ad assets whose id is not in the requirements map look up null, fail isInstance and are
     * skipped. The first match wins.
     */
    private fun <T : Requirements.Asset> NativeAdMarkup.find(type: Class<T>) =
        assets.firstOrNull { type.isInstance(requirements.assets[it.assetId]) }

    /**
     * The as? cast gives a null type for assets of another requirement kind, so they never match.
     */
    private fun data(ad: NativeAdMarkup, type: Int) =
        ad.assets.firstOrNull { (requirements.assets[it.assetId] as? Requirements.Asset.Data)?.type == type }

    private fun image(ad: NativeAdMarkup, type: Int) =
        ad.assets.firstOrNull { (requirements.assets[it.assetId] as? Requirements.Asset.Image)?.type == type }
}
