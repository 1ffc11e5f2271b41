/*
 * Builds a ConnectivityService on every invoke call, bound to the application context that
 * ApplicationContextProvider returns when passed null.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.ConnectivityService
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

private object ConnectivityServiceFactory : () -> ConnectivityService {

    override fun invoke(): ConnectivityService {
        return ConnectivityService(ApplicationContextProvider.applicationContext(null))
    }
}
