package com.braviria.internal

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The params argument is never read; every dependency comes from the scope.
 */
internal object EventStoreFactory : (Scope, ParametersHolder) -> EventStore {

    /**
     * Each dependency is resolved from the scope, so a missing one makes get throw. prefs is
     * looked up without a qualifier, as the module registers SharedPreferences without one.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): EventStore {
        val context: Context = scope.get()
        // Lazy, so SharedPreferences are resolved when EventStore first reads them rather than
        // while it is being built.
        val prefs = lazy { scope.get<android.content.SharedPreferences>() }
        val remoteConfig: ConfigResolver = scope.get()
        val events: EventTracker = scope.get()
        val downloader: FileDownloader = scope.get()
        val storage: AdStorage = scope.get()
        val sendingQueue: SendingQueue = scope.get()
        return EventStore(
            context,
            prefs,
            remoteConfig,
            events,
            downloader,
            storage,
            sendingQueue
        )
    }
}
