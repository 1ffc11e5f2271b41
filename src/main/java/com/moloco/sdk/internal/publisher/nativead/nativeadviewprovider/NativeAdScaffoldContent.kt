/*
 * Turns a content lambda that takes a modifier into a plain composable. When the composer cannot
 * skip, invoke passes d_2.b a lambda remembered through ApplicationContextProvider under a fixed
 * key. That inner lambda calls content with a modifier built from I_2.a and k_2.b.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import androidx.compose.foundation.layout.I_2
import androidx.compose.material.d_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.k_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

/**
 * Hosts [content] inside a composable from the material library and passes it a prepared modifier.
 */
class NativeAdScaffoldContent(
    val content: (Modifier, Composer, Int) -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The body runs unless the bits under mask 0b1011 equal 0b0010 while the composer is
        // skipping. For example, changed=2 with skipping true goes straight to skipToGroupEnd.
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            d_2.b(
                null,
                null,
                null,
                ApplicationContextProvider.rememberComposableLambda(
                    composer,
                    -1783088154,
                ) { composable: Composer, changed: Int ->
                    if (changed and 0b1011 != 0b0010 ||
                        !composable.skipping
                    ) {
                        // The inner lambda repeats the same skip test on its own changed value,
                        // and passes the literal 6 as content's changed bits.
                        content(I_2.a(k_2.b), composable, 6)
                    } else {
                        composable.skipToGroupEnd()
                    }
                },
                composer,
                0x0c00,
                0x07,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
