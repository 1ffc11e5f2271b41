/*
 * Suspends until the AppSet id task finishes, resuming with the id on success and handing failures
 * to TaskFailureResumer. If getting the client or the task throws, the exception is logged and the
 * caller gets null.
 */
package com.braviria.internal

import com.google.android.gms.appset.AppSet
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class AppSetIdFetcher(
    private val provider: ContextStateProvider
) {
    suspend fun fetch() = suspendCoroutine<String?> { continuation ->
        try {
            val client = AppSet.getClient(provider.context)
            val task = client.appSetIdInfo

            task.addOnSuccessListener {
                continuation.resume(it.id)
            }
            task.addOnFailureListener(TaskFailureResumer(continuation))
        } catch (e: Throwable) {
            AdLogger.CORE.logException(e, AppSetIdErrorMessage.instance)
            continuation.resume(null)
        }
    }
}
