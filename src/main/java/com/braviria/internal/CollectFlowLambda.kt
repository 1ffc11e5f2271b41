/*
 * Collects the view model's flow, suspending until it completes or the caller is cancelled,
 * through a FilteringFlowCollector given the dispatcher, which wraps a FlowStateWrapper around an
 * EventFlowCollector for the AptEventBridge.
 */
package com.braviria.internal

internal class CollectFlowLambda(
    private val viewModel: AdViewModel,
    private val dispatcher: (AdEvent) -> Boolean,
    private val aptEventBridge: AptEventBridge,
) {
    suspend fun run() {
        viewModel.flow.collect(
            FilteringFlowCollector(
                FlowStateWrapper(
                    EventFlowCollector(
                        aptEventBridge
                    )
                ),
                dispatcher
            )
        )
    }
}
