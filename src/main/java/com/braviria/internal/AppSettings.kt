/*
 * Holds the app, device, user, consent and session sources and turns them into request parameters.
 * configure passes custom-URL messages through untouched. For every other message it gathers a
 * flat map from collectPayload and resolves an MRGS device id. InitConfigBuilder then applies both
 * to an AdRequestBuilder seeded from the request, and a new ServerMessage is built from that
 * builder. collectPayload reads lazily cached values, IAB consent strings from shared preferences,
 * the current session and last-exchange timestamps, then advertising ids per provider.
 */
package com.braviria.internal

import com.braviria.BraviriaParams
import kotlinx.coroutines.withContext

internal class AppSettings(
    val appKey: String,
    val config: ConfigResolver,
    val params: BraviriaParams,
    val appInfo: SdkComponents,
    val deviceInfo: DeviceInfo,
    val userInfo: UserIdentity,
    val consentManager: ConsentManager,
    val sessionProvider: Provider,
    val networkStatsProvider: PrefsHolder,
) {

    val user get() = userInfo
    val consent get() = consentManager
    val sdkConfig get() = config

    suspend fun configure(request: ServerMessage): ServerMessage {
        // Custom URL requests are returned unchanged
        if (request.type == MessageType.CUSTOM_URL) {
            return request
        }

        val baseDataMap = collectPayload()

        // An MRGS id set in the params wins and is reported with limited ad tracking off; only
        // when it is null is the id provider asked, which may also yield null.
        val mrgsDeviceIdInfo = deviceInfo.params.mrgsDeviceId
            ?.let { AdIdInfo(it, false) }
            ?: deviceInfo.idProviders.fetch(AdIdType.MRGS_DEVICE_ID)

        val initConfig = InitConfigBuilder(this, baseDataMap, mrgsDeviceIdInfo)

        // InitConfigBuilder must run on the builder before it is wrapped; the returned message is
        // a new object, not the request.
        val builder = AdRequestBuilder(request)
        initConfig.invoke(builder)
        return ServerMessage(builder)
    }

    suspend fun collectPayload(): Map<String, Any?> = buildMap {
        put("sdkVersion", "0.0.9")
        put("sdkVersionCode", 9)
        put("appBundle", appInfo.packageName.value)
        put("appInstallerName", appInfo.installerName.value)
        put("idAppInstance", appInfo.appInstanceId.value)
        val installTimestamp = appInfo.prefsProvider.value.getLong("appInstallTimestamp", -1)
        // Stored in milliseconds but sent in seconds by integer division, e.g. 5999 becomes 5; the
        // -1 default, meaning no stored value, passes through unchanged instead of becoming 0.
        val installTimestampSeconds = if (installTimestamp != -1L) installTimestamp / 1000 else installTimestamp
        put("appInstallTimestamp", installTimestampSeconds)
        put("appVersion", appInfo.versionName.value)
        put("appBuild", appInfo.versionCode.value)
        put("appLang", appInfo.language.value)
        put("deviceModel", deviceInfo.modelLazy.value)
        put("deviceManufacturer", deviceInfo.manufacturerLazy.value)
        put("deviceScreenHeight", deviceInfo.screenHeightLazy.value)
        put("deviceScreenWidth", deviceInfo.screenWidthLazy.value)
        put("deviceHasTouchscreen", deviceInfo.touchscreenLazy.value)
        put("deviceScreenDensity", deviceInfo.screenDensityLazy.value.toFloat())
        put("deviceSystemVolume", deviceInfo.getVolumePercent())
        put("osName", "Android")
        put("deviceIsRooted", deviceInfo.rootedLazy.value)
        put("deviceUserAgent", deviceInfo.getUserAgent())
        put("deviceOperatorName", deviceInfo.operatorNameLazy.value)
        put("deviceOperatorPlmn", deviceInfo.operatorPlmnLazy.value)
        put("osVersion", deviceInfo.osVersionLazy.value)
        put("osLang", deviceInfo.osLanguageLazy.value)
        put("osTimezone", deviceInfo.timezoneLazy.value)
        put(
            "deviceScreenOrientation",
            deviceInfo.context.resources.getOrientation().orientation,
        )
        put("deviceConnectionType", deviceInfo.getNetworkType())
        put("deviceCellConnectionType", deviceInfo.getNetworkTypeName())
        put("deviceUiMode", deviceInfo.getUiModeType())
        put("webviewEnabled", deviceInfo.isWebViewAvailable())

        put("tcfGdprApplies", consentManager.gdprApplies())
        // Absent IAB values are sent as empty strings rather than null, so these keys are always
        // present.
        put("gppSectionsApplies", consentManager.prefsLazy.value.getString("IABGPP_GppSID", null).orEmpty())
        put("usPrivacyConsentString", consentManager.prefsLazy.value.getString("IABUSPrivacy_String", null).orEmpty())
        // The IABTCF string is preferred; the older IABConsent key is read only when that one is
        // absent.
        put(
            "tcfConsentString",
            (consentManager.prefsLazy.value.getString("IABTCF_TCString", null)
                ?: consentManager.prefsLazy.value.getString("IABConsent_ConsentString", null)).orEmpty(),
        )
        put("gppConsentString", consentManager.prefsLazy.value.getString("IABGPP_HDR_GppString", null).orEmpty())

        // The provider's result is cast, so anything other than SessionData throws
        // ClassCastException here.
        val session = sessionProvider.get() as SessionData
        put("idSession", session.id)
        put("sessionStart", session.start)
        put("sessionAdsShown", session.adsShown)
        put("sessionAdsErrors", session.adsErrors)
        put("sessionAdsMaxPrice", session.maxPrice)
        put("sessionAdsAvgPrice", session.avgPrice)
        // Both timestamps are read on coreDispatcher, one after the other, suspending the map
        // build until each loader returns.
        put("tsLastServer", withContext(coreDispatcher) { LastServerTimestampLoader(networkStatsProvider).load() })
        put("tsLastClient", withContext(coreDispatcher) { LastClientTimestampLoader(networkStatsProvider)() })

        // The deviceHas flag is always written, but id and LAT keys are added only when the
        // provider is supported and fetch returns non-null; GAID and ASID lookups are both gated
        // on GAID support.
        val isGmsSupported = deviceInfo.idProviders.isSupported(AdIdType.GAID)
        put("deviceHasGms", isGmsSupported)
        if (isGmsSupported) {
            deviceInfo.idProviders.fetch(AdIdType.GAID)?.let { info ->
                put("deviceGaid", info.id)
                put("appLatStatus", info.latStatus)
            }
            deviceInfo.idProviders.fetch(AdIdType.ASID)?.let { info ->
                put("deviceAsid", info.id)
            }
        }

        // Same pattern for HMS: OAID support gates both the OAID and ODID lookups.
        val isHmsSupported: Boolean = deviceInfo.idProviders.isSupported(AdIdType.OAID)
        put("deviceHasHms", isHmsSupported)
        if (isHmsSupported) {
            deviceInfo.idProviders.fetch(AdIdType.OAID)?.let { info ->
                put("deviceOaid", info.id)
                put("appLatStatusHms", info.latStatus)
            }
            deviceInfo.idProviders.fetch(AdIdType.ODID)?.let { info ->
                put("deviceOdid", info.id)
            }
        }

        val isAfSupported = deviceInfo.idProviders.isSupported(AdIdType.AFID)
        put("deviceHasAf", isAfSupported)
        if (isAfSupported) {
            deviceInfo.idProviders.fetch(AdIdType.AFID)?.let { info ->
                put("deviceAfid", info.id)
                put("appLatStatusAf", info.latStatus)
            }
        }
    }
}
