/*
 * Holds the single CoreDiagnostic instance and turns its failures into a warning log line and a
 * tracked analytics event. The Tests enum supplies each check's name and its delay in
 * milliseconds.
 */
package games.my.mrgs.internal.diagnostics

import games.my.mrgs.MRGSLog
import games.my.mrgs.tracker.MRGSTracker

import java.util.concurrent.TimeUnit

import org.json.JSONObject

internal object SelfDiagnostics {

    @JvmField
    val core = CoreDiagnostic(::onTestFailed)

    /**
     * Tracking runs even when the JSON conversion throws; in that case the error log shows the
     * data as <unknown>.
     */
    private fun onTestFailed(test: Tests, reason: String, data: Map<String, Any>) {
        try {
            val json = JSONObject(data)
            MRGSLog.warning("SelfDiagnostic: test: $test, reason: $reason, data: $json")
        } catch (e: Exception) {
            MRGSLog.error("SelfDiagnostic: test: $test, reason: $reason, data: <unknown>", e)
        }

        MRGSTracker.trackEvent(
            "mrgs_sdk_self_diagnostic", mutableMapOf(
                "customString1" to "mrgs_sdk_self_diagnostic",
                "customString2" to test.testName,
                "customString3" to reason,
                "customParams" to data
            )
        )
    }

    /**
     * checkTime is in milliseconds: 60000 for the first two checks and 180000 for APPLICATION_RUN.
     */
    enum class Tests(val testName: String, val checkTime: Long) {
        CORE_INITIALIZATION("core_initialization", TimeUnit.MINUTES.toMillis(1)),
        TRACKING_SESSIONS("tracking_sessions", TimeUnit.MINUTES.toMillis(1)),
        APPLICATION_RUN("application_run", TimeUnit.MINUTES.toMillis(3))
    }
}
