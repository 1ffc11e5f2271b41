/*
 * Checks once, lazily, whether the device has the advertising settings. If so, fetch loads the
 * advertising id and the limit-tracking flag from Google Play services by reflection on the IO
 * dispatcher and caches the result. Fetch skips the lookup when the check failed or a value is
 * already cached. The synchronous accessors read only that cache, so they see nothing until a
 * fetch has completed.
 */
package com.braviria.internal

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.braviria.internal.LogChannel.CORE
import kotlinx.coroutines.withContext

internal class AdvertisingInfoProvider(context: Context) : AdIdSource {

    private val context: Context =
        context

    private val adTrackingEnabled: Boolean by lazy {
        try {
            val contentResolver = context.contentResolver
            Settings.Secure.getString(contentResolver, "advertising_id")
            // getInt throws SettingNotFoundException when the key is absent, which turns the whole
            // check to false.
            Settings.Secure.getInt(contentResolver, "limit_ad_tracking")
            true
        } catch (e: Settings.SettingNotFoundException) {
            CORE.log(SettingNotFoundMessage(e))
            false
        }
    }

    @Volatile
    private var cachedInfo: AdIdInfo? = null

    override suspend fun fetch(): AdIdInfo? =
        if (!adTrackingEnabled || cachedInfo != null) {
            cachedInfo
        } else {
            withContext(AptDispatchers.io.value) {
                val addClientClass = try {
                    Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                } catch (e: ClassNotFoundException) {
                    null
                }
                // Loading the client by name keeps the services library optional: a missing class
                // gives null, while other reflection failures propagate out of fetch.
                val adInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && addClientClass != null) {
                    val adClientInfo = addClientClass.getMethod("getAdvertisingIdInfo", Context::class.java).invoke(null, context)
                    if (adClientInfo != null) {
                        AdIdInfo(adClientInfo.javaClass.getMethod("getId").invoke(adClientInfo) as String?,
                                adClientInfo.javaClass.getMethod("isLimitAdTrackingEnabled").invoke(adClientInfo) as Boolean)

                    } else {
                        null
                    }
                } else {
                    null
                }
                // A null result is stored as null, so the next fetch tries the lookup again.
                cachedInfo = adInfo
                adInfo
            }
        }

    // Convenience methods to access cached fields synchronously.
    override fun isAvailable() = adTrackingEnabled

    fun isAdTrackingEnabled(): Boolean =
        adTrackingEnabled

    fun adId(): String? =
        cachedInfo?.id

    /**
     * Reports true until a fetch has cached info, then returns the stored flag.
     */
    fun isTrackingEnabled(): Boolean =
        cachedInfo?.enabled ?: true
}
