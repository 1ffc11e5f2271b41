/*
 * Koin factory that builds a ContextStateProvider from the scope's Context; any throwable is
 * logged and turned into a null result instead of propagating.
 */
package com.braviria.internal

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ASID provider factory
 */
internal val AsidProviderFactory: Scope.(ParametersHolder) -> ContextStateProvider?
    get() = {
        try {
            ContextStateProvider(get<Context>())
        } catch (e: Throwable) {
            LogChannel.CORE.error(e, AsidProviderErrorMessage)
            null
        }
    }
