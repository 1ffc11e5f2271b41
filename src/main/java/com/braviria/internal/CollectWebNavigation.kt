/*
 * Coroutine body that collects the renderCrashEvents flow of the owner's stateHolder into a
 * NavigationCollector for that owner.
 */
package com.braviria.internal

import kotlinx.coroutines.CoroutineScope

@Suppress("ClassNaming")
internal class CollectWebNavigation(private val owner: BaseFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.stateHolder.value
            .renderCrashEvents
            .collect(NavigationCollector(owner))
    }
}
