package com.braviria.internal

import org.koin.core.component.KoinComponent

internal class ResolveServiceLambda2(
    private val koinScope: KoinComponent
) : () -> Any? {
    /**
     * Looks up SessionManager in Koin's root scope each time it is invoked.
     */
    override operator fun invoke(): Any? {
        return koinScope.getKoin().scopeRegistry.rootScope.get<SessionManager>()
    }
}
