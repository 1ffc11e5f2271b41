package com.braviria.internal

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda that hands the captured request to configHolder.deliver. The scope argument is
 * not used.
 */
internal class ConfigRefreshLambda(val configHolder: SendingQueue, val request: ServerMessage) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        configHolder.deliver(request)
    }
}
