/*
 * Returns a new NativeAdTracker for every invoke call, given the application context that
 * ApplicationContextProvider supplies for a null argument.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.NativeAdTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

private object NativeAdTrackerFactory : () -> NativeAdTracker {

    override fun invoke(): NativeAdTracker = NativeAdTracker(
        applicationContext = ApplicationContextProvider.applicationContext(null),
    )
}
