/*
 * Continuation for ErrorEventCollector.emit: when resumed it stores the result, sets the sign bit
 * of state and calls emit again with a null value and itself as the continuation.
 */
package com.braviria.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FlowEmitContinuation(
  val collector: ErrorEventCollector,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var result: Any? = null
  var state: Int = 0
  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    this.state = this.state or Integer.MIN_VALUE
    return collector.emit(null, this)
  }
}
