/*
 * Koin definition that ignores scope and parameters and returns the string it was built with.
 */
package com.braviria.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConstantSingleFactory(
    private val value: String,
) : Function2<Scope, ParametersHolder, String> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = value
}
