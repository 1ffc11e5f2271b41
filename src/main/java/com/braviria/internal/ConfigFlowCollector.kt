package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

// Receives new configs and updates the diagnostics flag, the logger enable state and its flush scheduler.
internal class ConfigFlowCollector(
    private val target: BraviriaSdk
) : FlowCollector<SdkSettings> {

    override suspend fun emit(value: SdkSettings) {
        val new = value
        Diagnostics.isEnabled = new.isDebugEnabled()
        val logger = target.logger

        // A missing remote config counts as logs disabled, so logging stays off until a config
        // turns it on.
        val enabled = new.remoteConfig?.debugRemoteEnabled?.value ?: false
        logger.enabled = enabled

        if (enabled) {
            logger.flushScheduler.startWorker()
        } else {
            // Buffered logs are cleared under the list's own monitor, so anything not yet flushed
            // is dropped when logging turns off.
            synchronized(logger.logs) { logger.logs.clear() }
            logger.flushScheduler.stopWorker()
        }
    }
}
