/*
 * Collects the fragment's loaded events into an OmidSessionCollector, suspending until that flow
 * ends.
 */
package com.braviria.internal

internal class CollectAdsFlow(
    private val fragment: AdFragment,
) {

    suspend operator fun invoke() {
        fragment.contentLoader.value.loadedEvents.collect(OmidSessionCollector(fragment))
    }
}
