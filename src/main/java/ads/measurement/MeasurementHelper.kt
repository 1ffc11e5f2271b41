/*
 * Turns callback-based MeasurementManager calls into suspend functions. Each method that reaches
 * the manager suspends with suspendCancellableCoroutine and hands it a receiver made by
 * asOutcomeReceiver, which resumes the coroutine with the result or throws the reported error. All
 * calls share the one manager fetched at construction.
 */
package ads.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.InputEvent
import androidx.annotation.RequiresApi
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Callers must guard construction with an API 33 (TIRAMISU) check, which lint enforces for this
 * annotation.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class MeasurementHelper(context: Context) {

    private val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    /**
     * With Runnable::run as the executor, the callback runs directly on whatever thread the
     * manager uses to deliver it.
     */
    suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { continuation ->
        manager.getMeasurementApiStatus(Runnable::run, continuation.asOutcomeReceiver())
    }

    suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        // Typed Any because the result object is discarded; the call returns once the source is
        // registered, or throws on failure.
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerSource(attributionSource, inputEvent, Runnable::run, continuation.asOutcomeReceiver())
        }
    }

    suspend fun registerWebSource(request: WebSourceRequest) {
        suspendCancellableCoroutine<Any> {
            MeasurementCompat.prepareWebSourceRegistration()
            // Always ends in a NullPointerException.
            throw NullPointerException()
        }
    }

    suspend fun registerTrigger(trigger: Uri) {
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerTrigger(trigger, Runnable::run, continuation.asOutcomeReceiver())
        }
    }

    suspend fun registerWebTrigger(triggerRegistrationHost: WebTriggerRequest) {
        suspendCancellableCoroutine<Any> {
            MeasurementCompat.prepareWebTriggerRegistration()
            // Always ends in a NullPointerException.
            throw NullPointerException()
        }
    }

    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            MeasurementCompat.prepareDeletion()
            // Always ends in a NullPointerException.
            throw NullPointerException()
        }
    }

}
