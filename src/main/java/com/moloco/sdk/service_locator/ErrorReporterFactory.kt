/*
 * Produces an ErrorReporter whose remote config comes from ServiceHolderB. Its
 * ActivityContextService is built fresh on each call from ServiceHolderG's context and
 * PersistentTransportHolder's transport.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.error.ErrorReporter
import reporting.ActivityContextService

private object ErrorReporterFactory : () -> ErrorReporter {

    override fun invoke(): ErrorReporter = ErrorReporter(
        remoteConfigService = ServiceHolderB.remoteConfigService.value,
        activityContextService = ActivityContextService(
            context = ServiceHolderG.context(),
            persistentTransport = PersistentTransportHolder.persistentTransport.value
        )
    )
}
