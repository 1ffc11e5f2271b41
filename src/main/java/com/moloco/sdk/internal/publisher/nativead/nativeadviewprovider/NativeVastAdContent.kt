/*
 * Builds the native video ad for Compose. On each pass that is not skipped, invoke creates an
 * asset click handler from the state holder and the selection callback, then stores it with the
 * VAST view model in a new n_2 object. That object goes into a NativeVideoAdData along with the
 * title, factory-made body text and media config, main image, call to action, an optional privacy
 * callback and a null-selection lambda. The data is rendered by
 * AdErrorHandler.renderNativeAdVideoOnly with the render state. All three factory calls receive
 * the same assetSelection callback.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.android.billingclient.api.n_2
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeCallToAction
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeImageAsset
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeVideoAdData
import com.moloco.sdk.internal.publisher.nativead.ui.templates.TextContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdStateHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdVisibilityState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.VastRenderState
import nativeassets.NativeAssetFactory
import nativerender.AdErrorHandler

/**
 * Renders the video template: the VAST view model and an asset click handler form the video config,
 * the remaining assets come from the captured state.
 */
class NativeVastAdContent(
    val vastAdViewModel: VastAdViewModel,
    val stateHolder: NativeAdStateHolder,
    selection: (Int?) -> Unit,
    val title: TextContent,
    val visibilityState: NativeAdVisibilityState,
    val mainImage: NativeImageAsset,
    val cta: NativeCallToAction,
    val showPrivacyButton: Boolean,
    privacyCallback: () -> Unit,
    val renderState: VastRenderState,
) : Function3<Modifier, Composer, Int, Unit> {
    /**
     * The constructor callbacks are kept in properties so that invoke can hand them to
     * NativeAssetFactory and to the data object.
     */
    val assetSelection: (Int?) -> Unit = selection
    val onPrivacyClick: () -> Unit = privacyCallback

    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        // This shadows the parameter. The modifier's bits become 4 or 2 from composer.changed only
        // when the caller passed 0 in mask 0b1110.
        val changed = if (changed and 0b1110 == 0) changed or if (composer.changed(modifier)) 4 else 2 else changed
        // It skips only when the masked bits equal 0b00010010 and the composer is skipping.
        // Otherwise the click handler and video config are rebuilt on this pass.
        if (changed and 0b01011011 != 0b00010010 || !composer.skipping) {
            val assetClickHandler = NativeAssetFactory.createAssetClickHandler(stateHolder, assetSelection)
            // Fields d and e are set right after construction, before the object is passed into
            // NativeVideoAdData.
            val videoConfig = n_2()
            videoConfig.d = vastAdViewModel
            videoConfig.e = assetClickHandler
            AdErrorHandler.renderNativeAdVideoOnly(
                modifier,
                NativeVideoAdData(
                    videoConfig,
                    title,
                    NativeAssetFactory.createBodyText(visibilityState, assetSelection),
                    mainImage,
                    NativeAssetFactory.createMediaConfig(visibilityState, assetSelection),
                    cta,
                    if (showPrivacyButton) {
                        // The privacy callback is passed only when showPrivacyButton is true, and
                        // null is passed otherwise. The next lambda reports a null asset id to
                        // assetSelection.
                        onPrivacyClick
                    } else {
                        null
                    },
                    { assetSelection.invoke(null) },
                ),
                renderState,
                composer,
                changed and 0b1110,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
