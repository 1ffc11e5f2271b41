/*
 * Continuation for HttpRequestExecutor.execute whose extra fields hold a statement, executor,
 * preferences provider and server response, and when resumed it records the result, sets the sign
 * bit of state and calls execute again with null arguments and itself.
 */
package com.braviria.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RequestContinuation(
  val owner: HttpRequestExecutor,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var result: Any? = null
  var state: Int = 0
  var statement: io.ktor.client.statement.b_2? = null
  var session: HttpRequestExecutor? = null
  var plugin: PreferencesProvider? = null
  var client: ServerResponse? = null
  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    this.state = this.state or Integer.MIN_VALUE
    return owner.execute(null, null, this)
  }
}
