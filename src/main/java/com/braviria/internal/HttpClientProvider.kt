/*
 * Function object that looks up the EventTracker from the given component's Koin container on each
 * call.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent

/**
 * Resolves the [EventTracker] from Koin.
 */
internal class HttpClientProvider(private val scope: KoinComponent) : () -> EventTracker {
    override fun invoke(): EventTracker {
        return scope.getKoin().get<EventTracker>()
    }
}
