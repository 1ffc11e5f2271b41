/*
 * Builds the compact native template from captured assets and click handlers, wrapped as a Compose
 * content lambda that takes a modifier. On each pass that is not skipped, invoke packs the fields
 * into a new AdTemplateContent. It hands that, the modifier and the modifier's changed bits to
 * NativeAdCompactTemplate.renderCompact.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.moloco.sdk.internal.publisher.nativead.ui.templates.AdTemplateContent
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeAdCompactTemplate
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeAdMediaConfig
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeCallToAction
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeImageAsset
import com.moloco.sdk.internal.publisher.nativead.ui.templates.TextContent

/**
 * Renders the compact template with the captured assets and click handlers.
 */
class NativeAdTemplateContent(
    val title: TextContent,
    val body: TextContent,
    val icon: NativeImageAsset,
    val rating: NativeAdMediaConfig,
    val cta: NativeCallToAction,
    val onPrimaryClick: () -> Unit,
    val onSecondaryClick: () -> Unit,
) : Function3<Modifier, Composer, Int, Unit> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int) {
        // The modifier's bits (mask 0b1110) are filled in only when the caller left them 0. They
        // become 4 if composer.changed reports a new modifier and 2 otherwise, so changed=0 with
        // an unchanged modifier gives t=2.
        val t = if (changed and 0b1110 == 0) changed or if (composer.changed(modifier)) 4 else 2 else changed
        // Skipping needs the masked bits to equal 18 (0b00010010). t=2 masks to 2, so it renders.
        // changed=18 stays 18 and skips whenever the composer is skipping.
        if (t and 0b01011011 != 18 || !composer.skipping) {
            NativeAdCompactTemplate.renderCompact(
                modifier,
                AdTemplateContent(
                    title,
                    body,
                    icon,
                    rating,
                    cta,
                    onPrimaryClick,
                    onSecondaryClick,
                ),
                composer,
                t and 0b1110,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
