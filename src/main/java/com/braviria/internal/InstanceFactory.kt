/*
 * Koin factory that ignores scope and parameters, returning a new StandaloneInstance on every
 * call.
 */
package com.braviria.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val InstanceFactory: Function2<Scope, ParametersHolder, Any> =
    factoryFn@ { _: Scope, _: ParametersHolder -> StandaloneInstance() }
