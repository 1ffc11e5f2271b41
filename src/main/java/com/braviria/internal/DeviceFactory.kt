package com.braviria.internal

import android.content.Context
import com.braviria.BraviriaParams
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for DeviceInfo; all dependencies come from the scope, parameters unused.
 */
internal val DeviceFactory: Scope.(ParametersHolder) -> DeviceInfo = { DeviceInfo(context = get<Context>(), idProviders = get<IdSupportChecker>(), params = get<BraviriaParams>()) }
