/*
 * Creates a shared flow replaying one value with ten extra buffer slots.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.MutableSharedFlow

internal object SharedFlowFactory2 : () -> Any? {
  override fun invoke(): Any? {
    return MutableSharedFlow<Any?>(1, 10)
  }
}
