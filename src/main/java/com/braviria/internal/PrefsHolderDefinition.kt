/*
 * Koin definition that builds a PrefsHolder from the service holder under the serviceHolder
 * qualifier; parameters are ignored.
 */
package com.braviria.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PrefsHolderDefinition : (Scope, ParametersHolder) -> PrefsHolder {

    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): PrefsHolder = PrefsHolder(
        serviceHolder = scope.get(qualifier = Qualifiers.serviceHolder)
    )
}
