/*
 * Builds a Ktor HTTP client through io.ktor.client.e_2.a, configured by an HttpClientConfig that
 * carries app info, the app key and device info.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.http.HttpClientConfig
import com.moloco.sdk.publisher.Moloco

private object HttpClientFactory : () -> Any {

    override fun invoke(): Any {
        // The result is typed Any. App info and device info are queried from ServiceHolderD, and
        // the publisher appKey is read, at the moment invoke runs.
        return io.ktor.client.e_2.a(
            io.ktor.client.d_2.b,
            HttpClientConfig(
                appInfo = ServiceHolderD.appInfoService().appInfo(),
                appKey = Moloco.appKey,
                deviceInfo = ServiceHolderD.deviceInfoService().deviceInfo(),
            ),
        )
    }
}
