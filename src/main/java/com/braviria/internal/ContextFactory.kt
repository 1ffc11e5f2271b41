/*
 * Builds an AdIdProvider from the Koin scope's Context; any Throwable is logged on the core
 * channel and null is returned, so consumers must handle a missing provider.
 */
package com.braviria.internal

import android.content.Context
import org.koin.core.parameter.ParametersHolder as QueryParams
import org.koin.core.scope.Scope

internal object ContextFactory : (Scope, QueryParams) -> AdIdProvider? {
    override fun invoke(scope: Scope, params: QueryParams): AdIdProvider? =
        try {
            AdIdProvider(scope.get<Context>())
        } catch (e: Throwable) {
            LogChannel.CORE.logError(e, GaidProviderErrorMessage)
            null
        }
}
