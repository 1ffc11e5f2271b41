/*
 * Compose helpers for native ad screens: a modifier that adds click handling only when a handler
 * is given, and a factory for the close button slot. The slot lambda receives whether closing is
 * allowed, a callback it ignores, the close action, a callback for the button's layout and a
 * padding; while closing is not allowed it draws nothing.
 */
package com.moloco.sdk.internal.publisher.nativead

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.Composable
import com.moloco.sdk.R
import com.moloco.sdk.internal.publisher.ControlButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers.ButtonSizeListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonType
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.DpOffset
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.DpSize

/** Makes the element clickable only when there is a click handler. */
internal fun Modifier.withOptionalClick(onClick: (() -> Unit)?): Modifier =
    if (onClick != null) clickable(onClick = onClick) else this

/**
 * The ad screen's close control: the close icon at the top end once closing is allowed, which
 * reports where it was laid out.
 */
internal fun defaultAdCloseButton(): @Composable BoxScope.(Boolean, () -> Unit, () -> Unit, (ButtonLayout) -> Unit, Dp) -> Unit =
    { canClose, _, onClose, onButtonRendered, padding ->
        if (canClose) {
            // Aligned to the top end of the enclosing Box and inset by the given padding;
            // ButtonSizeListener is given a CLOSE layout with zero offset and size as its starting
            // value, and reports through onButtonRendered once the button is positioned.
            ControlButton(
                image = painterResource(R.drawable.ic_close),
                onClick = onClose,
                contentDescription = "Close",
                tint = Color.White,
                modifier = Modifier.align(Alignment.TopEnd).padding(padding).onGloballyPositioned(
                    ButtonSizeListener(ButtonLayout(ButtonType.CLOSE, DpOffset(0f, 0f), DpSize(0f, 0f)), onButtonRendered),
                ),
            )
        }
    }
