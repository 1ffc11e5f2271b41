/*
 * Returns a new SessionService, built with no arguments, on every invoke call.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.SessionService

private object SessionServiceFactory : () -> SessionService {

    override fun invoke(): SessionService {
        return SessionService()
    }
}
