/*
 * Collects the view model's event flow, passing only filtered native events onward.
 */
package com.braviria.internal

internal suspend fun collectFlow(viewModel: AdViewModel, source: VideoJavascriptBridge) {
    viewModel.flow.collect(collector = NativeEventFilter2(FlowCollectorLambda(source), source))
}
