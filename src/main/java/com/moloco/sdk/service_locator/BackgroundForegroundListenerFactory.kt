/*
 * Creates a SingleObserverBackgroundThenForegroundAnalyticsListener on each call. It takes the
 * analytics service from ServiceHolderA and the context from ServiceHolderG, and reads both only
 * when invoke runs, not when the object is created.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.SingleObserverBackgroundThenForegroundAnalyticsListener

private object BackgroundForegroundListenerFactory : () -> SingleObserverBackgroundThenForegroundAnalyticsListener {

    override fun invoke(): SingleObserverBackgroundThenForegroundAnalyticsListener {
        return SingleObserverBackgroundThenForegroundAnalyticsListener(
            analyticsService = ServiceHolderA.analyticsService.value,
            context = ServiceHolderG.context(),
        )
    }
}
