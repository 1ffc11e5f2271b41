/*
 * Adapts a plain function into an androidx Observer whose equality and hash follow the wrapped
 * function, so wrappers around the same function count as one observer.
 */
package com.braviria.internal

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Function based lifecycle observer.
 */
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Matches any Observer that is also a FunctionAdapter with an equal delegate, not only other
     * FunctionObserver instances.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode() = function.hashCode()
}
