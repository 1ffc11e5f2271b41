/*
 * Looks up the ConfigManager from the component's Koin container whenever invoked.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent

internal class TrackerResolver(private val scope: KoinComponent) : () -> ConfigManager {
    override fun invoke(): ConfigManager {
        return scope.getKoin().get()
    }
}
