package com.braviria.internal

import com.braviria.BraviriaParams
import org.koin.core.definition.Definition

/**
 * JsBridgeHandler factory. All dependencies are resolved from the scope.
 */
internal val SdkComponentFactory: Definition<JsBridgeHandler> = {
    JsBridgeHandler(
        get<BraviriaParams>(),
        get(),  // ConfigResolver
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )
}
