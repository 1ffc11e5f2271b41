/*
 * Lazy initializer that resolves the SessionManager from the component's Koin container each time
 * it is invoked.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent

@Suppress("ClassNaming")
internal class ResolveStatsLambda(private val component: KoinComponent) : () -> SessionManager {
    override fun invoke(): SessionManager {
        return component.getKoin().get()
    }
}
