/*
 * Supplies a device identity built from an app-set ID and caches it in config after the first
 * non-null fetch.
 */
package com.braviria.internal

import android.content.Context
import kotlinx.coroutines.withContext

internal class ContextStateProvider(
    val context: Context,
) : UserIdentitySource {

    private val enabled: Boolean by lazy(AppSetAvailabilityCheck(this))

    @Volatile var config: DeviceIdentity? = null

    override suspend fun fetch(): DeviceIdentity? {
        // The fetch runs on the background dispatcher only while enabled and nothing is cached. A
        // null result leaves config null, so the next call fetches again.
        if (enabled && config == null) {
            return withContext(SdkDispatchers.backgroundDispatcher.value) { AppSetIdFetcher(this@ContextStateProvider).fetch()?.let { AdIdInfo(it, false) }.also { config = it } }
        }

        return config
    }

    override fun isAvailable(): Boolean = enabled

    fun getAppUserId(): String? = config?.deviceId
    /**
     * While no identity has been fetched, tracking counts as allowed.
     */
    fun isTrackingAllowed(): Boolean = config?.trackingAllowed ?: true
}
