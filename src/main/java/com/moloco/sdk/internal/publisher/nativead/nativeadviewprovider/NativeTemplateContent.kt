/*
 * Builds the image native template from a main image, text, icon, rating, call to action and two
 * click handlers, exposed as a Compose content lambda. On each pass that is not skipped, invoke
 * bundles the fields into a NativeImageAdData. It renders that through
 * ApplicationContextProvider.renderNativeAdImageOnly, forwarding only the modifier's changed bits.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeAdMediaConfig
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeCallToAction
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeImageAdData
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeImageAsset
import com.moloco.sdk.internal.publisher.nativead.ui.templates.TextContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

/**
 * Renders the image template with the captured assets and click handlers.
 */
class NativeTemplateContent(
    val mainImage: NativeImageAsset,
    val title: TextContent,
    val body: TextContent,
    val icon: NativeImageAsset,
    val rating: NativeAdMediaConfig,
    val cta: NativeCallToAction,
    val onPrimaryClick: () -> Unit,
    val onSecondaryClick: () -> Unit,
) : Function3<Modifier, Composer, Int, Unit> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // The modifier's three bits are computed here only when the caller passed 0 for them. A
        // caller that already supplied 2 or 4 keeps its value.
        if (changed and 0b1110 == 0) {
            dirty = dirty or if (composer.changed(modifier)) 4 else 2
        }
        // This renders unless dirty masked with 0b01011011 equals 0b00010010 while the composer is
        // skipping. For example, dirty=0b00010100 (modifier changed) masks to 0b00010000, so it
        // renders.
        if (dirty and 0b01011011 != 0b00010010 || !composer.skipping) {
            // A fresh NativeImageAdData is built on every rendering pass. It holds the same
            // captured assets and callbacks each time.
            ApplicationContextProvider.renderNativeAdImageOnly(
                modifier,
                NativeImageAdData(
                    mainImage,
                    title,
                    body,
                    icon,
                    rating,
                    cta,
                    onPrimaryClick,
                    onSecondaryClick,
                ),
                composer,
                dirty and 0b1110,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
