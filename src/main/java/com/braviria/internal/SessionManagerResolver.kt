/*
 * Looks up the SessionManager in the Koin root scope on every invocation rather than holding it.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent

internal class SessionManagerResolver(
    private val koinScope: KoinComponent
) : () -> SessionManager {
    override operator fun invoke(): SessionManager {
        return koinScope.getKoin().scopeRegistry.rootScope.get<SessionManager>()
    }
}
