/*
 * Koin factory that builds a FileDownloader around the HttpClient from the scope. It ignores any
 * injection parameters.
 */
package com.braviria.internal

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HttpClientFactory : Function2<Scope, ParametersHolder, FileDownloader> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): FileDownloader {
        return FileDownloader(
            httpClient = scope.get<HttpClient>(),
        )
    }
}
