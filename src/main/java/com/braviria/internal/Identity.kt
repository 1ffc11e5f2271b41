package com.braviria.internal

import android.content.Context
import java.io.File

/** A device or user id and whether the user limits ad tracking with it. */
internal class AdIdInfo(val advertisingId: String?, val isLimitAdTrackingEnabled: Boolean) {
    /**
     * Every alias reads the two constructor values; enabled and trackingAllowed give the negation
     * of the limit flag.
     */
    val id get() = advertisingId
    val deviceId get() = advertisingId
    val limited get() = isLimitAdTrackingEnabled
    val limitAdTracking get() = isLimitAdTrackingEnabled
    val limitAdTrackingEnabled get() = isLimitAdTrackingEnabled
    val latStatus get() = isLimitAdTrackingEnabled
    val enabled get() = !isLimitAdTrackingEnabled
    val trackingAllowed get() = !isLimitAdTrackingEnabled
}

internal typealias DeviceIdentity = AdIdInfo

internal enum class AdIdType { GAID, ASID, OAID, ODID, AFID, MRGS_DEVICE_ID }

/** One source of ids; it may be missing on the device. */
internal interface AdIdSource {
    fun isAvailable(): Boolean
    suspend fun fetch(): AdIdInfo?
}

internal typealias UserIdentitySource = AdIdSource

/** The id sources the device has, each made once; one that could not be made counts as missing. */
internal class IdSupportChecker(private val sources: Map<AdIdType, AdIdSource?>) {
    /**
     * A type absent from the map, or mapped to null, reports unsupported.
     */
    fun isSupported(type: AdIdType) = sources[type]?.isAvailable() ?: false

    /**
     * Returns null without calling fetch when the source is absent or unavailable; isAvailable is
     * asked again on every call.
     */
    suspend fun fetch(type: AdIdType): AdIdInfo? = sources[type]?.takeIf { it.isAvailable() }?.fetch()
}

/** The consent the app's CMP stored under the IAB keys in the default preferences. */
internal class ConsentManager(context: Context) {
    val prefsLazy = lazy { PreferencesProvider.create(context) }
    private fun string(key: String) = prefsLazy.value.getString(key, null)

    /**
     * Null when the key is absent. SharedPreferences.getInt throws ClassCastException if the
     * stored value is not an int.
     */
    fun gdprApplies(): Int? = prefsLazy.value.takeIf { it.contains("IABTCF_gdprApplies") }?.getInt("IABTCF_gdprApplies", 0)
    val gdprApplies get() = gdprApplies()
    val sectionsApplies get() = string("IABGPP_GppSID")
    /**
     * Falls back to the IABConsent_ConsentString key only when IABTCF_TCString is absent.
     */
    val consentString get() = string("IABTCF_TCString") ?: string("IABConsent_ConsentString")
    val usPrivacyConsentString get() = string("IABUSPrivacy_String")
    /**
     * These three always return null; no id is read.
     */
    val deviceAndroidId: String? get() = null
    val deviceImei: String? get() = null
    val deviceMac: String? get() = null
}

internal enum class NetworkType(val value: Int) { NO_CONNECTION(0), WIFI(1), MOBILE(2), OTHER(3) }

internal enum class ConfigOrientation(val orientation: Int) { AUTO(0), PORTRAIT(1), LANDSCAPE(2) }

internal enum class ScreenOrientation { PORTRAIT, LANDSCAPE, PORTRAIT_REVERSED, LANDSCAPE_REVERSED }

internal val NonEmptyFilter: (String) -> Boolean = { it.isNotEmpty() }

/** True when an "su" binary stands in one of the folders. */
internal fun ShellPathSearcher(paths: Array<String>) = paths.any { File(it, "su").exists() }

internal typealias ScreenMetricsHolder = DeviceInfo
