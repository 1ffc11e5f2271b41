package com.moloco.sdk.internal

import androidx.compose.ui.graphics.Color

/** Colours of the native ad's buttons: white text stays readable on this blue. */
object ButtonColorsSpec {
    /**
     * Color(Long) takes the top byte as alpha.
     */
    val backgroundColor = Color(0xFF1A5FD0)
}
