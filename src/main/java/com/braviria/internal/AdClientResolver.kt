/*
 * Looks up the AdClient from the given component's Koin container each time it is invoked.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent

internal class AdClientResolver(
    private val scope: KoinComponent,
) : Function0<AdClient> {
    override fun invoke(): AdClient = scope.getKoin().get<AdClient>()
}
