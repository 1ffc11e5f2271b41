/*
 * Suspends while collecting the owner's state flow and hands each emission to a StateCollector for
 * that owner.
 */
package com.braviria.internal

internal class StateObserver(
    private val owner: BaseFragment
) {
    suspend fun observe() {
        owner.stateHolder.stateFlow.collect(StateCollector(owner))
    }
}
