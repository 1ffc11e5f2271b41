/*
 * Resolves the SendingQueue from the owner's Koin container each time it is invoked, rather than
 * holding it.
 */
package com.braviria.internal

import component.KoinOwner

internal class AdLoaderResolver(private val koinScope: KoinOwner) : () -> SendingQueue {
    override operator fun invoke() =
        koinScope.getKoin().get<SendingQueue>()
}
