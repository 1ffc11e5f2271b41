/*
 * Sends init-status reports from ServiceHolder's InitConfig to a loopback server by setting the
 * tracking URL template, then reads each request's path and query in order. The {{region}}
 * placeholder is replaced per region, and next() waits up to ten seconds for a request.
 */
package com.moloco.sdk.internal.services.init

import com.moloco.sdk.Init.SDKInitResponse.Region
import com.moloco.sdk.StandInServer
import com.moloco.sdk.internal.InitStatusFailure
import com.moloco.sdk.internal.InitStatusSuccess
import com.moloco.sdk.service_locator.ServiceHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InitTrackingTest {
    @Test
    fun theInitStatusIsReportedToTheRegionsEndpoint() {
        // Supplies the application context before initConfig is built; the expected package_name
        // in each query is the app's package.
        ApplicationContextProvider.applicationContext(RuntimeEnvironment.getApplication())
        StandInServer().use { server ->
            InitConfig.INIT_TRACKING_URL_TEMPLATE = "${server.url}/{{region}}/sdk/init"
            val initConfig = ServiceHolder.initConfig.value

            initConfig.reportInitStatus(InitStatusFailure(1002), Region.EU)
            assertEquals("/eu/sdk/init?package_name=com.prilarex.battleprime&status=false&err_code=1002", server.next())
            initConfig.reportInitStatus(InitStatusSuccess, Region.ASIA_PACIFIC)
            // ASIA_PACIFIC maps to the path segment "asia", and a success adds status=true with no
            // err_code.
            assertEquals("/asia/sdk/init?package_name=com.prilarex.battleprime&status=true", server.next())
            // an unlisted region sends nothing, and a failure without a code sends no err_code
            initConfig.reportInitStatus(InitStatusFailure(1003), Region.UNKNOWN)
            initConfig.reportInitStatus(InitStatusFailure(null), Region.US)
            // The UNKNOWN report made no request, so the next one is the US report, which has no
            // err_code because its code is null.
            assertEquals("/us/sdk/init?package_name=com.prilarex.battleprime&status=false", server.next())
        }
    }
}
