/*
 * Suspends while it collects the shared state flow into a StateCollector bound to this SDK.
 */
package com.braviria.internal

suspend fun BraviriaSdk.observeState() {
  StateFlowHolder.flow.collect(StateCollector(this))
}
