/*
 * Returns a fresh RemoteConfigService, built with no arguments, each time the factory is invoked.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.config.RemoteConfigService

private object ConfigServiceFactory : () -> RemoteConfigService {

    override fun invoke(): RemoteConfigService {
        return RemoteConfigService()
    }
}
