package com.braviria.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ConfigManager(
    private val config: SdkSettings,
    private val restClient: RestClient,
    private val storage: ConfigStorage,
) : CoroutineScope {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    override val coroutineContext: CoroutineContext =
        CoroutineName("ConfigManager") + SupervisorJob() +
                SdkDispatchers.default.value

    /**
     * A new collector first gets the latest event; six buffered slots (1 replay + 5 extra) absorb
     * emits before emitters suspend.
     */
    private val mutableEvents =
        MutableSharedFlow<ConfigManagerEvent>(
            replay = 1,
            extraBufferCapacity = 5,
        )

    /**
     * Read-only view, so only this class can emit.
     */
    val events: SharedFlow<ConfigManagerEvent> =
        mutableEvents.asSharedFlow()
}
