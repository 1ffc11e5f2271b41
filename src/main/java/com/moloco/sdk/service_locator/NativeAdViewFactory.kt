/*
 * Constructs a NativeAdView from the application context supplied by ApplicationContextProvider. A
 * distinct view object results from each invoke call.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.NativeAdView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

private object NativeAdViewFactory : () -> NativeAdView {

    override fun invoke(): NativeAdView {
        return NativeAdView(
            applicationContext = ApplicationContextProvider.applicationContext(null),
        )
    }
}
