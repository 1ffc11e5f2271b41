/*
 * Fetches AdsCoroutineScope from getKoin() on each invocation, so nothing is cached here.
 */
package com.braviria.internal

internal class ScopeResolver(
    private val scope: k5.a_2
) : Function0<AdsCoroutineScope> {

    override fun invoke(): AdsCoroutineScope {
        return scope.getKoin().get<AdsCoroutineScope>()
    }

}
