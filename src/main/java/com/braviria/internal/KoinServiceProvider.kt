/*
 * Fetches SdkSettings from the given component's Koin container on every call.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class KoinServiceProvider(private val koinOwner: KoinComponent) : () -> SdkSettings? {
    override fun invoke(): SdkSettings? = koinOwner.get()
}
