package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

/** Where a control of the ad was laid out on screen, in dp. */
data class ButtonLayout(val type: ButtonType, val offset: DpOffset, val size: DpSize)

enum class ButtonType { CLOSE }

/**
 * x and y are in dp like the size, not pixels.
 */
data class DpOffset(val x: Float, val y: Float)

data class DpSize(val width: Float, val height: Float)
