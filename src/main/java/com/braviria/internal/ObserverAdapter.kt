/*
 * Adapts a Kotlin lambda to a LiveData Observer. Equality and hash code follow the lambda, so
 * another adapter wrapping the same lambda counts as equal, which matters for removeObserver.
 */
package com.braviria.internal

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter<T>(private val callback: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate() = callback

    override fun onChanged(value: T) = callback(value)

    override fun equals(other: Any?) =
        other is Observer<*> && (other as? FunctionAdapter)?.getFunctionDelegate() == callback

    override fun hashCode() = callback.hashCode()
}
