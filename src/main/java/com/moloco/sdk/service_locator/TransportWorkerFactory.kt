/*
 * Builds a TransportWorker on each invoke call from the application context that
 * ApplicationContextProvider returns when given null.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportWorker

private object TransportWorkerFactory : () -> TransportWorker {

    override fun invoke(): TransportWorker {
        return TransportWorker(
            applicationContext = ApplicationContextProvider.applicationContext(null),
        )
    }
}
