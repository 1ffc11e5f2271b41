package com.braviria.internal

import org.koin.core.definition.Definition

/**
 * ConfigManager singleton definition.
 */
internal val TrackerDefinition: Definition<ConfigManager> = {
    ConfigManager(
        get(),   // ConfigResolver
        get(),
        get()
    )
}
