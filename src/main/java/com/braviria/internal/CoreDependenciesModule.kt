package com.braviria.internal

import org.koin.core.module.Module

internal val CoreDependenciesModule: Module.() -> Unit =
    definitionFn@ {
        // One scope for all ads; its SupervisorJob keeps one failing child from cancelling its
        // siblings.
        single {
            AdsCoroutineScope(get())
        }
        // A new holder per view model, around the one repository.
        factory {
            RepositoryHolder(get())
        }
    }
