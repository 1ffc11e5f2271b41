/*
 * Returns a new NativeAdRenderer for every invoke call, constructed only with the application
 * context that ApplicationContextProvider supplies.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.NativeAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

private object NativeAdRendererFactory : () -> NativeAdRenderer {

    override fun invoke(): NativeAdRenderer = NativeAdRenderer(
        applicationContext = ApplicationContextProvider.applicationContext(null),
    )
}
