/*
 * Builds an InitConfig from the package name of the application context. The persistent transport
 * from PersistentTransportHolder is passed in as its HTTP request client.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.init.InitConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

private object InitConfigFactory : () -> InitConfig {

    override fun invoke(): InitConfig = InitConfig(
        packageName = ApplicationContextProvider.applicationContext(null).packageName,
        httpRequestClient = PersistentTransportHolder.persistentTransport.value,
    )
}
