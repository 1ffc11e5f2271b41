/*
 * Registers the core ad definitions in a Koin module, all as factories, so every lookup builds a
 * new instance. The List binding is only found with the eventHandlers qualifier.
 */
package com.braviria.internal

import org.koin.core.module.Module

internal object CoreModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.factory<AdState>(definition = AdStateDefinition)
        module.factory<CoreComponent>(definition = CoreComponentDefinition)
        module.factory<List<*>>(CoreQualifiers.eventHandlers, EventFlowHandlersDefinition)
        module.factory<JsBridgeHandler>(definition = JsBridgeHandlerDefinition)
        module.factory<AdViewModel>(definition = AdViewModelDefinition)
    }
}
