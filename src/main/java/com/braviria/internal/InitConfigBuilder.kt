/*
 * Fills the post parameters of the SDK init request. It sets appKey and env, an "app" map of user
 * and consent fields, and a "conf" JSON object built from the SDK config, where each remote value
 * falls back to a fixed default. Remote extra entries are added last.
 */
package com.braviria.internal

import org.json.JSONObject

internal class InitConfigBuilder(
    private val appState: AppSettings,
    private val environment: Map<*, *>,
    private val deviceIds: DeviceIdentity?,
) : Function1<HttpRequestConfig, Unit> {

    override fun invoke(modify: HttpRequestConfig) {
        modify.postParams["appKey"] = appState.appKey
        modify.postParams["env"] = environment
        // Missing string fields become "", while gender id and age are passed through as they are
        // and can be null.
        modify.postParams["app"] = mutableMapOf(
            "idAppUser" to (appState.user.appUserId() ?: ""),
            "appUserEmail" to (appState.user.email ?: ""),
            "idAppUserMyGames" to (appState.user.myGamesUserId() ?: ""),
            "appUserGender" to appState.user.gender?.id,
            "appUserAge" to appState.user.age,
            "deviceMrgsId" to (deviceIds?.deviceId ?: ""),
            "gdprApplies" to appState.consent.gdprApplies,
            "sectionsApplies" to (appState.consent.sectionsApplies ?: ""),
            "consentString" to (appState.consent.consentString ?: ""),
            "usPrivacyConsentString" to (appState.consent.usPrivacyConsentString ?: ""),
            "deviceAndroidId" to (appState.consent.deviceAndroidId ?: ""),
            "deviceImei" to (appState.consent.deviceImei ?: ""),
            "deviceMac" to (appState.consent.deviceMac ?: ""),
        )
        val config = appState.sdkConfig
        modify.postParams["conf"] = JSONObject().apply {
            put("debugEnabled", config.isDebugEnabled())
            put("debugRemoteEnabled", config.remoteConfig?.debugRemoteEnabled?.value ?: false)
            put("apiHost", config.apiHost())
            put("apiUrlPrefix", config.apiUrlPrefix())
            put("sessionTimeout", config.sessionTimeoutMillis())
            put("prefetchTimeout", config.prefetchTimeoutMillis())
            // Every remote entry falls back when remoteConfig or that entry is absent. With no
            // remote config at all, eventsMaxRetries is 100, eventsTimeout is 60000 and
            // adCacheFileRequestRetries is 4.
            put("backgroundUrlTimeout", config.remoteConfig?.backgroundUrlTimeout?.value ?: 60_000L)
            put("eventsTimeout", config.remoteConfig?.eventsTimeout?.value ?: 60_000L)
            put("eventsMaxRetries", config.remoteConfig?.eventsMaxRetries?.value ?: 100)
            put("eventsRetryTimeout", config.remoteConfig?.eventsRetryTimeout?.value ?: 120_000L)
            put("eventsBackgroundUrlErrorsEnabled", config.remoteConfig?.eventsBackgroundUrlErrorsEnabled?.value ?: false)
            put("eventsErrorServerCallEnabled", config.remoteConfig?.eventsErrorServerCallEnabled?.value ?: false)
            put("eventsIsViewEnabled", config.remoteConfig?.eventsIsViewEnabled?.value ?: false)
            put("eventsTemplateReadyTimeout", config.remoteConfig?.eventsTemplateReadyTimeout?.value ?: 5_000L)
            put("prefetchFileRequestRetries", config.remoteConfig?.prefetchFileRequestRetries?.value ?: 2)
            put("prefetchFileRequestTimeout", config.remoteConfig?.prefetchFileRequestTimeout?.value ?: 60_000L)
            put("adCacheFileRequestRetries", config.remoteConfig?.adCacheFileRequestRetries?.value ?: 4)
            put("adCacheFileRequestTimeout", config.remoteConfig?.adCacheFileRequestTimeout?.value ?: 120_000L)
            put("omidPartnerName", config.remoteConfig?.omidPartnerName?.value ?: "Braviria")
            put("omidPartnerVersion", config.remoteConfig?.omidPartnerVersion?.value ?: "1.5.0")

            // Copy every remotely supplied extra entry into the configuration as is
            val extras = config.remoteConfig?.extraConfig?.value ?: JSONObject()
            // The extra keys are put after the defaults, so an extra named, for example,
            // eventsMaxRetries replaces the 100 written above.
            for (key in extras.keys()) {
                put(key, (config.remoteConfig?.extraConfig?.value ?: JSONObject()).get(key))
            }
        }
    }
}
