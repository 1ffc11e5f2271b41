/*
 * Koin factory that builds a SessionPayloadBuilder from the String registered under
 * AptPrefKeys.APP_KEY, dependencies resolved by type and a ScopeLambda over the same scope; invoke
 * just delegates to createServices.
 */
package com.braviria.internal

import lambdas.ScopeLambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassNaming")
internal object ServicesFactory : (Scope, ParametersHolder) -> SessionPayloadBuilder {
    fun createServices(s: Scope, it: ParametersHolder): SessionPayloadBuilder =
        SessionPayloadBuilder(
            s.get<String>(AptPrefKeys.APP_KEY),
            s.get(),
            s.get(),
            s.get(),
            s.get(),
            s.get(),
            s.get(),
            ScopeLambda(s, 0),
            s.get(),
        )

    /**
     * Resolves SessionManager on every call and returns its session at that moment.
     */
    fun provideStats(s: Scope) = s.get<SessionManager>().currentSession

    override fun invoke(s: Scope, it: ParametersHolder): SessionPayloadBuilder = createServices(s, it)
}
