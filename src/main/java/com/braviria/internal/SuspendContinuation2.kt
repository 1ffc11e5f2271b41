/*
 * Holds the resume state of a suspending BackgroundWork.run call, as result and label. On
 * resumption it stores the value and calls run again with itself.
 */
package com.braviria.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation2(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any? = null
    var label = 0

    override fun invokeSuspend(obj: Any?): Any? {
        result = obj
        // Sign bit marks the call as a resumption
        label = label or Int.MIN_VALUE
        return BackgroundWork.run(null, this)
    }
}
