package com.moloco.sdk.internal.services.init

import android.net.Uri
import com.moloco.sdk.Init.SDKInitResponse.Region
import com.moloco.sdk.internal.InitStatus
import com.moloco.sdk.internal.InitStatusFailure
import com.moloco.sdk.internal.InitStatusSuccess
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport

/**
 * Responsible for reporting the initialization status of the SDK.
 * It sends a request to a regional endpoint with the package name and initialization status
 * (success or failure with error code).
 *
 * @param packageName The package name of the application.
 * @param httpRequestClient The HTTP request client for sending the report.
 */
internal class InitConfig(
    val packageName: String,
    val httpRequestClient: PersistentTransport,
) {
    /**
     * Reports the initialization status to the appropriate regional endpoint.
     *
     * @param initStatus The initialization status (success or failure with code).
     * @param region The [Region] used to select the notification endpoint.
     */
    fun reportInitStatus(initStatus: InitStatus, region: Region) {
        try {
            logInitStatus(initStatus)

            // Regions not listed here return early, so no report is sent for them, though the
            // status was already logged. ASIA and ASIA_PACIFIC share one endpoint.
            val regionKey = when (region) {
                Region.US -> "us"
                Region.EU -> "eu"
                Region.ASIA, Region.ASIA_PACIFIC -> "asia"
                else -> return
            }

            // For Region.EU the host becomes noti-eu.
            val baseUrl = INIT_TRACKING_URL_TEMPLATE.replace("{{region}}", regionKey)
            // appendQueryParameter encodes each value, so packageName needs no escaping here.
            val uriBuilder = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("package_name", packageName)
                .appendQueryParameter("status", if (initStatus is InitStatusSuccess) "true" else "false")

            // err_code is added only for a failure that carries a code. Success, or a failure with
            // a null code, sends just package_name and status.
            if (initStatus is InitStatusFailure && initStatus.errorCode != null) {
                uriBuilder.appendQueryParameter("err_code", initStatus.errorCode.toString())
            }

            httpRequestClient.send(uriBuilder.build().toString())
        } catch (e: Exception) {
            // Any exception from URL building or sending is logged and swallowed, so reporting
            // never throws to the caller.
            MolocoLogger.error("InitTrackingApi", "invoke()", e)
        }
    }

    companion object {
        /** The init-tracking endpoint; a setting, so that a run can point it at another server. */
        internal var INIT_TRACKING_URL_TEMPLATE = "https://noti-{{region}}.init-tracking.example/sdk/init"

        /**
         * Logs the initialization status for debugging purposes.
         */
        @JvmStatic
        fun logInitStatus(initStatus: InitStatus) = when (initStatus) {
            is InitStatusSuccess -> MolocoLogger.debug("InitTrackingApi", "Reporting InitTracking success")
            is InitStatusFailure -> MolocoLogger.debug("InitTrackingApi", "Reporting InitTracking failure: ${initStatus.errorCode}")
        }
    }
}
