/*
 * Koin factory that builds a new HttpRequestExecutor from the PrefsHolder resolved in the given
 * scope, ignoring the parameters.
 */
package com.braviria.internal

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as QueryParams

internal object ServiceFactory : Function2<Scope, QueryParams, HttpRequestExecutor> {
    override fun invoke(scope: Scope, it: QueryParams): HttpRequestExecutor {
        return HttpRequestExecutor(scope.get<PrefsHolder>())
    }
}
