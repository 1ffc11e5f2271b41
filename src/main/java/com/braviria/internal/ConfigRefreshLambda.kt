package com.braviria.internal

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda that hands the captured request to sendingQueue.deliver. The scope argument is
 * not used.
 */
internal class ConfigRefreshLambda(val sendingQueue: SendingQueue, val request: ServerMessage) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sendingQueue.deliver(request)
    }
}
