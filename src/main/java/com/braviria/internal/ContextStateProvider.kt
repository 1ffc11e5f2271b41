package com.braviria.internal

import android.content.Context
import kotlinx.coroutines.withContext

internal class ContextStateProvider(
    val context: Context,
) : UserIdentitySource {

    private val enabled: Boolean by lazy(IdentityEnabledInitializer(this))

    @Volatile var config: DeviceIdentity? = null

    /**
     * Loads the identity on the background dispatcher only while enabled and nothing is cached
     * yet; otherwise returns the cached value, which may be null.
     */
    override suspend fun awaitConfig(): DeviceIdentity? {
        if (enabled && config == null) {
            return withContext(SdkDispatchers.backgroundDispatcher.value, DeviceIdentityLoader(this))
        }

        return config
    }

    override fun isEnabled(): Boolean = enabled

    override fun getAppUserId(): String? = config?.deviceId
    /**
     * With no identity loaded, tracking counts as allowed.
     */
    override fun isTrackingAllowed(): Boolean = config?.trackingAllowed ?: true
}
