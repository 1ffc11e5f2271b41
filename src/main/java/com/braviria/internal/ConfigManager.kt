/*
 * Holds the SDK settings, REST client and config storage, and runs config loading on its own
 * coroutine scope. It publishes each result as a ConfigManagerEvent on a shared flow, which
 * isReady and subscribers read.
 */
package com.braviria.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ConfigManager(
    internal val config: SdkSettings,
    internal val restClient: RestClient,
    internal val storage: ConfigStorage,
) : CoroutineScope {

    /**
     * SupervisorJob stops one failed child coroutine from cancelling the whole scope, so later
     * launches still run.
     */
    override val coroutineContext: CoroutineContext =
        CoroutineName("ConfigManager") + SupervisorJob() +
                SdkDispatchers.default.value

    /**
     * With replay = 1, late subscribers receive the latest event, and isReady turns true after the
     * first emission. The five extra slots buffer events for slow collectors before emitters
     * suspend.
     */
    internal val mutableEvents =
        MutableSharedFlow<ConfigManagerEvent>(
            replay = 1,
            extraBufferCapacity = 5,
        )

    val events: SharedFlow<ConfigManagerEvent> =
        mutableEvents.asSharedFlow()

    /** True once a config, cached, fetched or the defaults, has been delivered. */
    fun isReady() = mutableEvents.replayCache.isNotEmpty()

    /** Loads the cached config, then fetches v1/config. */
    fun start() = launch(block = BidLoadingLambda(this))
}
