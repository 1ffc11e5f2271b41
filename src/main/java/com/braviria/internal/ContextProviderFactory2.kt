package com.braviria.internal

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Context provider factory
 */
internal val ContextProviderFactory2: Scope.(ParametersHolder) -> ContextStateProvider?
    get() = {
        try {
            ContextStateProvider(get<Context>())
        } catch (e: Throwable) {
            LogChannel.CORE.error(e, AsidProviderErrorMessage)
            null
        }
    }
