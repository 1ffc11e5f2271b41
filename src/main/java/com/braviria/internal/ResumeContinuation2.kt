/*
 * On resume, stores the result, sets the sign bit of label keeping its other bits, and re-enters
 * owner.prefetchIfStale with itself, returning what that call returns.
 */
package com.braviria.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation2(
    private val owner: EventStore,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var resumeResult: Any? = null

    var label: Int = 0

    var nextOwner: EventStore? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        resumeResult = result
        label = label or Int.MIN_VALUE
        return owner.prefetchIfStale(this@ResumeContinuation2)
    }
}
