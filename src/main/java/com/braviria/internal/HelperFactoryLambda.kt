/*
 * Koin factory definition that builds a DeviceConfigHelper from two dependencies resolved by type
 * from the scope; the parameters holder goes unused.
 */
package com.braviria.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassNaming")
internal object HelperFactoryLambda : (Scope, ParametersHolder) -> DeviceConfigHelper {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): DeviceConfigHelper {
        return DeviceConfigHelper(`$this$factory`.get(), `$this$factory`.get())
    }
}
