/*
 * Sends one app-background event per invoke, with the timestamp fixed at construction, so invoking
 * twice sends two events with equal timestamps.
 */
package com.moloco.sdk.internal.services.analytics

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ApplicationBackground
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportWorkerClient

// Builds the app-background event as query parameters and hands it to the persistent transport.
internal class RecordBackgroundCoroutine(
    private val service: AnalyticsServiceImpl,
    private val timestamp: Long,
) {
    /**
     * The cast throws ClassCastException, after the parameters are built, unless the shared
     * request object is a TransportWorkerClient.
     */
    suspend operator fun invoke() {
        // The tracking URL is read from config when invoked, not when constructed.
        val params = service.customUserEventBuilderService.userAdInteractionExtAsQueryParameter(
            timestamp,
            ApplicationBackground,
            service.configService.config.appBackgroundTrackingUrl,
        )
        (service.persistentHttpRequest as TransportWorkerClient).send(params)
    }
}
