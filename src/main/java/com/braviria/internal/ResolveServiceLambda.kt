/*
 * Looks up the OmidActivator in the Koin root scope on each invocation.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent

internal class ResolveServiceLambda(
    private val koinScope: KoinComponent
) : () -> OmidActivator {
    override operator fun invoke(): OmidActivator {
        return koinScope.getKoin().scopeRegistry.rootScope.get<OmidActivator>()
    }
}
