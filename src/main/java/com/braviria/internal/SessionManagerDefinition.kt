package com.braviria.internal

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Koin definition for SessionManager; parameters are ignored and each dependency comes from the
 * scope, the service holder by qualifier.
 */
internal object SessionManagerDefinition : (Scope, ParametersHolder) -> SessionManager {

    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): SessionManager = SessionManager(
        sdkSettingsHolder = scope.get(SdkSettings::class),
        tracker = scope.get(EventTracker::class),
        serviceHolder = scope.get(qualifier = Qualifiers.serviceHolder)
    )
}
