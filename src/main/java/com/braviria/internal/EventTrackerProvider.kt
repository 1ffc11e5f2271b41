/*
 * Resolves EventTracker from Koin's root scope on every call, whatever scope the component itself
 * uses.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent

internal class EventTrackerProvider(
    private val koinComponent: KoinComponent,
) {

    operator fun invoke(): EventTracker {
        return koinComponent.getKoin().scopeRegistry.rootScope.get(EventTracker::class)
    }
}
