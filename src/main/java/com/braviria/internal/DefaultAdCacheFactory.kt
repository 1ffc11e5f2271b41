/*
 * Koin factory that ignores the scope and parameters and returns a new DefaultAdCache on every
 * call.
 */
package com.braviria.internal

import parameter.QueryParams
import org.koin.core.scope.Scope

internal object DefaultAdCacheFactory : (Scope, QueryParams) -> DefaultAdCache {

    override fun invoke(scope: Scope, params: QueryParams): DefaultAdCache {
        return DefaultAdCache()
    }
}
