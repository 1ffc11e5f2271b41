/*
 * Collects the owner's navigation events, handing each one to a NavigationEventCollector.
 */
package com.braviria.internal

internal class RepositoryStateCollector(private val owner: BaseFragment) {
    suspend fun collectState() {
        (owner.stateHolder.value as StateHolder).navigationEvents.collect(NavigationEventCollector(owner))
    }
}
