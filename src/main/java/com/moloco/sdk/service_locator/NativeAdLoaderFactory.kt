/*
 * Builds a NativeAdLoader on each call, handing it the application context that
 * ApplicationContextProvider returns for a null argument.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.NativeAdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

private object NativeAdLoaderFactory : () -> NativeAdLoader {

    override fun invoke(): NativeAdLoader {
        return NativeAdLoader(
            applicationContext = ApplicationContextProvider.applicationContext(null),
        )
    }
}
