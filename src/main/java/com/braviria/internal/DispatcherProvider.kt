/*
 * Supplies, typed as Any, a value read from the kotlinx.coroutines package on each call.
 */
package com.braviria.internal

object DispatcherProvider : () -> Any {

  override fun invoke(): Any = kotlinx.coroutines.L_2.a
}
