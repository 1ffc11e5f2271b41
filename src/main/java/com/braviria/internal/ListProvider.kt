/*
 * Fetches a List from the component's Koin container on every call, using the optional qualifier
 * to choose among list definitions.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier

internal class ListProvider(private val koinOwner: KoinComponent, private val qualifier: Qualifier?) : () -> List<*>? {
    override fun invoke(): List<*>? = koinOwner.get(qualifier = qualifier)
}
