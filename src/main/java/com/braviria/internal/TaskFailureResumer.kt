/*
 * Bridges a Play services task failure into a coroutine: the exception is logged, then the
 * continuation resumes with null instead of throwing.
 */
package com.braviria.internal

import com.braviria.internal.LogChannel.CORE
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class TaskFailureResumer(private val continuation: Continuation<Nothing?>) : OnFailureListener {

    override fun onFailure(it: Exception) {
        CORE.error(it, TaskFailureLogMessage)
        continuation.resume(null)
    }
}
