/*
 * Observes the config's event flow, handing each settings value to ConfigChangeCollector.
 */
package com.braviria.internal

internal class ConfigObserverCoroutine(private val viewModel: BraviriaMediationAdapter) {
    suspend operator fun invoke() {
        viewModel.configLazy.value.events.collect(ConfigChangeCollector(viewModel))
    }
}
