package com.moloco.sdk.internal.publisher

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import com.moloco.sdk.internal.publisher.nativead.ui.drawCaption

/** A control of the ad drawn as a tinted icon. */
@Composable
internal fun ControlButton(
    image: Painter,
    onClick: () -> Unit,
    contentDescription: String,
    tint: Color,
    modifier: Modifier = Modifier,
) {
    // IconButton keeps the Material minimum touch target even for a small icon.
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(painter = image, contentDescription = contentDescription, tint = tint)
    }
}

/** The native ad's small top-row button for its primary action. */
@Composable
internal fun NativeAdButton(onClick: () -> Unit) {
    // drawCaption draws the text and takes the click itself.
    drawCaption(text = "AdChoices", onClick = onClick)
}
