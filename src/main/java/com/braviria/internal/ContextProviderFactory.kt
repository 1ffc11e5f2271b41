/*
 * Usable as a Koin definition: builds an AdvertisingInfoProvider from the scope's Context, and any
 * failure, including a missing Context, is logged on CORE and yields null instead of throwing.
 */
package com.braviria.internal

import android.content.Context
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters

internal object ContextProviderFactory :
    (Scope, DefinitionParameters) -> AdvertisingInfoProvider? {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = runCatching {
        AdvertisingInfoProvider(scope.get<Context>())
    }.getOrElse {
        LogChannel.CORE.log(it) { ContextUnavailableMessage }
        null
    }
}
