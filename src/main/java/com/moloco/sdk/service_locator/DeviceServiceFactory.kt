/*
 * Creates a DeviceService from the application context supplied by ApplicationContextProvider. The
 * device info service from ServiceHolderD is passed in as its sdkApiDataSource.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.DeviceService
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

private object DeviceServiceFactory : () -> DeviceService {

    override fun invoke(): DeviceService {
        return DeviceService(
            context = ApplicationContextProvider.applicationContext(null),
            sdkApiDataSource = ServiceHolderD.deviceInfoService(),
        )
    }
}
