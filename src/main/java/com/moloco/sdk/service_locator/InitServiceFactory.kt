/*
 * Assembles an InitService from several holders. The device info service and the app info service
 * come from ServiceHolderD, with the app info service passed as initConfig. The
 * UserTrackerServiceImpl comes from ServiceHolderJ and the analytics events builder from
 * ServiceHolderH.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.init.InitService

private object InitServiceFactory : () -> InitService {

    override fun invoke(): InitService {
        return InitService(
            sdkApiDataSource = ServiceHolderD.deviceInfoService(),
            initConfig = ServiceHolderD.appInfoService(),
            userTrackerService = ServiceHolderJ.userTrackerServiceImpl.value,
            initAnalyticsServiceImpl = ServiceHolderH.analyticsEventsBuilder(),
        )
    }
}
