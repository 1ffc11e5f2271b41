/*
 * Creates a new MutableSharedFlow on each call that replays one value and has ten extra buffer
 * slots.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.MutableSharedFlow

internal object SharedFlowFactory : Function0<Any> {
    override fun invoke(): Any = MutableSharedFlow<Any>(1, 10)
}
