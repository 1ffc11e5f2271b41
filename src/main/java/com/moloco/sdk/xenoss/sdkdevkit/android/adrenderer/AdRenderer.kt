package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.InternalShowError

/** Show callbacks of a rendered ad. */
interface VastAdShowListener {
    fun onClick()
    fun onShowError(internalShowError: InternalShowError)
    fun onCompletionStatus(skipped: Boolean)
}

/** Options a renderer is made with. */
class AdRendererOptions(val overrides: Any?)

/** Parameters of an ad web view's render. */
class RenderParams

/**
 * A transformer given to NativeAdRenderer is applied only to impression URLs; this one leaves them
 * unchanged.
 */
object AdRendererDefaults {
    /** Impression tracking URLs are sent as the markup gives them. */
    val impressionTrackingUrlTransformer: (String) -> String = { it }
}
