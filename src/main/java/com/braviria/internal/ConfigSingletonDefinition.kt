package com.braviria.internal

import com.braviria.BraviriaConfig
import org.koin.core.definition.Definition

/**
 * Definition of the ConfigResolver singleton. Wraps the [BraviriaConfig].
 */
internal val ConfigSingletonDefinition: Definition<ConfigResolver> = {
    ConfigResolver(get<BraviriaConfig>())
}
