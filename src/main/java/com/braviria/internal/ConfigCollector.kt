package com.braviria.internal

// Collects config updates and passes each one to ConfigFlowCollector.
internal class ConfigCollector(
    private val viewModel: BraviriaSdk
) {
    /**
     * Suspends while the events flow keeps emitting, and each config is applied in the order it
     * arrives.
     */
    suspend fun collectConfig() {
        viewModel.configManager.value.events
            .collect(ConfigFlowCollector(viewModel))
    }
}
