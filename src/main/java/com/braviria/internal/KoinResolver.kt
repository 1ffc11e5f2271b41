/*
 * Fetches ConfigManager from the Koin container on every call instead of keeping a reference to
 * it, so each call does a new lookup.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class KoinResolver(
    private val koinComponent: KoinComponent
) : () -> ConfigManager {
    override fun invoke() = koinComponent.get<ConfigManager>()
}
