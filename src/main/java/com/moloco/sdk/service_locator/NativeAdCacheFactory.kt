/*
 * Creates a NativeAdCache bound to the application context from ApplicationContextProvider. Each
 * invoke call yields a new cache object.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.NativeAdCache
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

private object NativeAdCacheFactory : () -> NativeAdCache {

    override fun invoke(): NativeAdCache {
        return NativeAdCache(
            context = ApplicationContextProvider.applicationContext(null),
        )
    }
}
