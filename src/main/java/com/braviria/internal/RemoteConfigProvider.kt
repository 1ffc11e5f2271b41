package com.braviria.internal

import android.content.Context
import kotlinx.coroutines.withContext

internal class RemoteConfigProvider(
    private val context: Context
) : UserIdentitySource {

    @Volatile
    private var remoteConfig: AdIdInfo? = null

    private val prefs by lazy(OpenUdidPrefsProvider(this))

    private val mrgsAvailable: Boolean by lazy(MrgsAvailabilityCheck)

    override suspend fun fetchId(): AdIdInfo? {

        // Without MRGS no lookup runs and the stored value, possibly null, is returned.
        if (!isEnabled()) return remoteConfig

        return withContext(SdkDispatchers.io) {
            OpenUdidLoader(this@RemoteConfigProvider).invoke()
        }
    }

    override fun isEnabled(): Boolean = mrgsAvailable

    override fun getCachedId(): String? = remoteConfig?.id

    /**
     * With nothing stored, limit-ad-tracking is reported as set.
     */
    override fun isCachedFlagSet(): Boolean = remoteConfig?.limitAdTracking ?: true
}
