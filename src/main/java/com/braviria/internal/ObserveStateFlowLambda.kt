/*
 * Forwards every non-null view model state to the JS interface's onError for as long as the flow
 * is collected.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.filter

internal class ObserveStateFlowLambda(
    private val viewModel: AdViewModel,
    private val jsInterface: AptAdJsInterface,
) {

    suspend operator fun invoke() {
        viewModel.state
            .filter { it != null }
            .collect {
                jsInterface.onError(it)
            }
    }
}
