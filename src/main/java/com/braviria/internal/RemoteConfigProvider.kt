/*
 * Supplies an AdIdInfo identity. When the lazily computed, reused availability check fails, fetch
 * returns the cached remoteConfig unchanged; otherwise OpenUdidLoader runs on the IO dispatcher.
 */
package com.braviria.internal

import android.content.Context
import kotlinx.coroutines.withContext

internal class RemoteConfigProvider(
    internal val context: Context
) : UserIdentitySource {

    @Volatile
    var remoteConfig: AdIdInfo? = null

    internal val prefs = lazy(OpenUdidPrefsProvider(this))

    private val mrgsAvailable: Boolean by lazy(MrgsAvailabilityCheck)

    override suspend fun fetch(): AdIdInfo? {

        if (!isAvailable()) return remoteConfig

        return withContext(SdkDispatchers.io.value) {
            OpenUdidLoader(this@RemoteConfigProvider).load()
        }
    }

    override fun isAvailable(): Boolean = mrgsAvailable

    fun getCachedId(): String? = remoteConfig?.id

    /**
     * With no cached value, limit-ad-tracking counts as set.
     */
    fun isCachedFlagSet(): Boolean = remoteConfig?.limitAdTracking ?: true
}
