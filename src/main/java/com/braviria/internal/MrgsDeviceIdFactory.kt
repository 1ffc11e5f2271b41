/*
 * Koin factory that builds RemoteConfigProvider from the scope's Context and ignores params. Any
 * failure, including a Context that cannot be resolved, is logged and yields null instead of
 * throwing.
 */
package com.braviria.internal

import android.content.Context
import org.koin.core.scope.Scope

internal object MrgsDeviceIdFactory : Function2<Scope, o5.a_2, RemoteConfigProvider?> {

    override fun invoke(scope: Scope, params: o5.a_2): RemoteConfigProvider? {
        return try {
            val context = scope.get<Context>()
            RemoteConfigProvider(context)
        } catch (e: Throwable) {
            AdLogger.CORE.logException(e, MrgsDeviceIdErrorMessage.instance)
            null
        }
    }

}
