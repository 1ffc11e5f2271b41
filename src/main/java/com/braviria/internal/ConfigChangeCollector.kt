/*
 * Watches SDK settings and starts impression tracking once the remote config turns view events on.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ConfigChangeCollector(private val viewModel: BraviriaMediationAdapter) : FlowCollector<SdkSettings> {
    override suspend fun emit(settings: SdkSettings) {
        // A missing remote config or flag counts as off, and a null activator is skipped.
        if (settings.remoteConfig?.eventsIsViewEnabled?.value == true) {
            viewModel.impressionActivator?.invoke()
        }
    }
}
