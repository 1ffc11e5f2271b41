/*
 * Keeps the latest download status and forwards each update to a flow collector while one is
 * active. Each publish method overwrites state first, then passes the value to a sender lambda;
 * those lambdas are set only while streamStatusFlow is being collected, so updates published with
 * no collector change state but reach no flow.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** A [StreamStatusProvider] that allows publishing status updates to a stream subscriber. */
internal class MediaStreamListenerFlow(initialStatus: InProgressState) : StreamStatusProvider {

    override val streamStatusFlow: Flow<StreamState> = callbackFlow {
        inProgressSender = { file, progress -> trySend(InProgressState(file, progress)) }
        completeSender = { trySend(it) }
        errorSender = { trySend(it) }
        // Clearing the senders on cancellation keeps later publish calls from sending into the
        // closed channel.
        awaitClose {
            inProgressSender = null
            completeSender = null
            errorSender = null
        }
    }
    override var state: StreamState = initialStatus
        private set

    private var inProgressSender: ((File, DownloadProgress) -> Unit)? = null
    private var completeSender: ((CompleteState) -> Unit)? = null
    private var errorSender: ((FailureState) -> Unit)? = null

    fun publishProgress(file: File, progress: DownloadProgress) {
        state = InProgressState(file, progress)
        inProgressSender?.invoke(file, progress)
    }

    fun publishComplete(complete: CompleteState) {
        state = complete
        completeSender?.invoke(complete)
    }

    fun publishError(error: FailureState) {
        state = error
        errorSender?.invoke(error)
    }
}
