/*
 * Collects the fragment view model's ad state, passing only JS script content on to the state
 * collector.
 */
package com.braviria.internal

internal class CollectStateCoroutine(private val holder: BaseFragment) {
    suspend operator fun invoke() {
        holder.viewModel.adState.collect(StandardEventFilter(AdStateCollector(holder)))
    }
}
