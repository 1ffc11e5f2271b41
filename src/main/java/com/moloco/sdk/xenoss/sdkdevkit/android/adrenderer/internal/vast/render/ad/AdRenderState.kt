package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.flow.StateFlow

/** What an ad screen shows now. */
sealed class AdRenderState

object BlankRenderState : AdRenderState()

object InactiveRenderState : AdRenderState()

/** A static image ad. */
class StaticRenderState(val content: ImageBitmap) : AdRenderState()

object WebViewRenderState : AdRenderState()

interface AdRenderStateHolder {
    val renderState: StateFlow<AdRenderState?>
}
