/*
 * Collects the sending queue's state flow through filtering, then status, collectors.
 */
package com.braviria.internal

internal suspend fun collectAdsFlow2(eventTracker: EventTracker) {
  eventTracker.sendingQueue.sendStateFlow.value.collect(FilteringFlowCollector2(StatusFlowCollector(eventTracker)))
}
