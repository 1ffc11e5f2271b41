/*
 * Koin definition lambda that builds a ConsentManager from the instance registered under
 * dependencyQualifier and ignores the parameters.
 */
package com.braviria.internal

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SingleDefinition : (Scope, ParametersHolder) -> Any? {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ) = ConsentManager(
        scope.get(dependencyQualifier)
    )
}
