package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The corner badge of the native ad: its "Ad" label. */
@Composable
internal fun NativeAdMedia(modifier: Modifier = Modifier) {
    // Only the modifier is passed; the text and style come from drawLabel.
    drawLabel(modifier)
}
