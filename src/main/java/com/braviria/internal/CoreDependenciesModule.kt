package com.braviria.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module

internal val CoreDependenciesModule: Module.() -> Unit =
    definitionFn@ {
        // One scope for all ads; SupervisorJob keeps one failing child from cancelling its
        // siblings.
        single {
            AdsCoroutineScope(
                Dispatchers.Default + SupervisorJob(),
            )
        }
        // A new holder per request, built from three positional parameters in this order.
        factory { params ->
            RepositoryHolder(
                params.get<AdType>(),
                params.get<SessionStore>(),
                params.get<EventStore>(),
            )
        }
    }
