/*
 * Subscribes the bridge to "max_revenue_events" at most once, and only after a communicator
 * exists.
 */
package com.elneren.adapters.custom.braviria

internal class MediationAdapterSubscriber(private val bridge: BraviriaMaxBridge) : () -> Unit {

    override fun invoke() {
        val communicator = BraviriaMaxBridge.communicator ?: return
        if (BraviriaMaxBridge.started.compareAndSet(false, true)) {
            communicator.subscribe(bridge, "max_revenue_events")
        }
    }

}
