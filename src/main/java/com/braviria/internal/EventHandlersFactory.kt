/*
 * Koin definition building four event listeners, three created fresh and one resolved from the
 * container.
 */
package com.braviria.internal

import org.koin.core.definition.Definition

internal val EventHandlersFactory: Definition<List<EventListener>> = {
    listOf(
        AptAdJsInterface(),
        VideoJavascriptBridge(),
        AptEventBridge(),
        get<JsBridgeHandler>()
    )
}
