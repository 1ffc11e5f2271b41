/*
 * Supplies Dispatchers.Main on every invocation, for callers that take a dispatcher factory.
 */
package com.braviria.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

internal object EmptyDispatcherFactory: Function0<MainCoroutineDispatcher> {
    override fun invoke(): MainCoroutineDispatcher {
        return Dispatchers.Main
    }
}
