/*
 * Koin definition building a SessionManager from the scope's SdkSettings and EventTracker;
 * SharedPreferences are resolved lazily, on first use of prefProvider, and parameters are ignored.
 */
package com.braviria.internal

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SessionManagerDefinition : (Scope, ParametersHolder) -> SessionManager {

    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): SessionManager = SessionManager(
        config = scope.get(SdkSettings::class),
        eventTracker = scope.get(EventTracker::class),
        prefProvider = lazy { scope.get<android.content.SharedPreferences>() }
    )
}
