/*
 * Sends one app-foreground event per invoke, carrying the timestamp and elapsedMillis fixed at
 * construction, so invoking twice sends two identical events.
 */
package com.moloco.sdk.internal.services.analytics

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ApplicationForeground
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportWorkerClient

// Builds the app-foreground event as query parameters and hands it to the persistent transport.
internal class RecordForegroundCoroutine(
    private val service: AnalyticsServiceImpl,
    private val timestamp: Long,
    private val elapsedMillis: Long,
) {
    /**
     * The cast throws ClassCastException, after the parameters are built, unless the shared
     * request object is a TransportWorkerClient.
     */
    suspend operator fun invoke() {
        // The foreground tracking URL is read from config at invoke time.
        val params = service.customUserEventBuilderService.userAdInteractionExtAsQueryParameter(
            timestamp,
            ApplicationForeground(elapsedMillis),
            service.configService.config.appForegroundTrackingUrl,
        )
        (service.persistentHttpRequest as TransportWorkerClient).send(params)
    }
}
