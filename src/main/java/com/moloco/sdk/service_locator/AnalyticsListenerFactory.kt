/*
 * Builds an AnalyticsListener on each invoke call, pairing K_2.j.h as its extension with the
 * single-observer listener held by ServiceHolderA.
 */
package com.moloco.sdk.service_locator

import androidx.lifecycle.K_2
import com.moloco.sdk.internal.services.AnalyticsListener

private object AnalyticsListenerFactory : () -> AnalyticsListener {

    override fun invoke(): AnalyticsListener {
        return AnalyticsListener(
            extension = K_2.j.h,
            singleObserverBackgroundThenForegroundAnalyticsListener = ServiceHolderA.singleObserverListener.value,
        )
    }
}
