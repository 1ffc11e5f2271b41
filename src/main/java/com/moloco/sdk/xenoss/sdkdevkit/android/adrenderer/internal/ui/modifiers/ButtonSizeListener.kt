package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers

import A.d_2

import android.content.res.Resources

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.k_2
import androidx.compose.ui.node.u_2

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.DpOffset
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.DpSize

/**
 * Converts layout coordinates into a [ButtonLayout] measured in dp and reports it when the button
 * has a positive size and its layout differs from the current one.
 */
internal class ButtonSizeListener(
    private val button: ButtonLayout,
    private val callback: (ButtonLayout) -> Unit
) : (LayoutCoordinates) -> Unit {

    /**
     * Pixel values are divided by the system display density to get dp; at density 2.0, 300 px
     * becomes 150 dp.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        val offset = DpOffset(
            x = d_2.b(k_2.g(coordinates)).toInt() / Resources.getSystem().displayMetrics.density,
            y = d_2.c(k_2.g(coordinates)).toInt() / Resources.getSystem().displayMetrics.density
        )
        // The measured size is packed: width in the upper 32 bits, height in the lower 32 bits
        val size = DpSize(
            width = (u_2.d(coordinates) shr 32).toInt() / Resources.getSystem().displayMetrics.density,
            height = (u_2.d(coordinates) and 0xffffffffL).toInt() / Resources.getSystem().displayMetrics.density
        )
        // ButtonLayout equality decides whether anything changed, so an unmoved, unresized button
        // triggers no callback.
        val newButton = ButtonLayout(button.type, offset, size)
        // Zero-sized layouts, such as before first measure or when hidden, are never reported.
        if (size.width > 0 && size.height > 0 && newButton != button) {
            callback.invoke(newButton)
        }
    }
}
