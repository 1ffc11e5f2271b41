/*
 * Assembles an AnalyticsServiceImpl each time it is invoked. Its event builder comes from
 * ServiceHolderH, and its events service and event config come from ServiceHolderJ.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.analytics.AnalyticsServiceImpl

private object AnalyticsServiceFactory : () -> AnalyticsServiceImpl {

    override fun invoke(): AnalyticsServiceImpl {
        return AnalyticsServiceImpl(
            customUserEventBuilderService = ServiceHolderH.eventBuilderService(),
            persistentHttpRequest = ServiceHolderJ.eventsService(),
            configService = ServiceHolderJ.eventConfig.value,
        )
    }
}
