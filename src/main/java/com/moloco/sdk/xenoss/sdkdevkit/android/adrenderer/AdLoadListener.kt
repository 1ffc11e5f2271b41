/*
 * The mediation bridge's part of the moloco SDK: the listener of a fullscreen ad's load
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdLoadTimeoutError

/**
 * A timeout has its own callback and error, apart from onLoadError.
 */
interface AdLoadListener {
    fun onLoad()
    fun onLoadError(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.InternalLoadError)
    fun onLoadTimeout(timeoutError: AdLoadTimeoutError)
}
