/*
 * Holds one manager's configuration both as raw JSON and as typed fields, which read() copies out
 * of it. The constructor reads once. merge adds the other config's missing top-level keys to this
 * json and reads again. Every field except appId, applied and cached is rebuilt from the json each
 * time, so direct assignments to the other fields are lost on a merge.
 */
package com.velvovik.internal

import com.velvovik.internal.mediation.NetworkInfo2
import org.json.JSONArray
import org.json.JSONObject

/**
 * The mediation configuration of one manager, as the config server sends it (a JSON object whose
 * keys are the field names below). Per-network eCPM arrays follow the order of [networks]; -1 marks
 * an unset interval or mode.
 */
class RemoteConfig(@JvmField val json: JSONObject) : config.Config {
    /**
     * Null when the json has no non-empty appId at construction. On a later read, a missing appId
     * keeps the current value.
     */
    @JvmField var appId: String? = null
    @JvmField var sdkKey: String? = null
    @JvmField var country: String? = null
    @JvmField var countryIso3: String? = null
    @JvmField var ip: String? = null
    @JvmField var segment: String? = null
    @JvmField var cohort: String? = null
    @JvmField var waterfallName: String? = null
    @JvmField var enabled = true
    @JvmField var endlessMode = 0
    /**
     * Rebuilt with new NetworkInfo2 objects on every read, so references taken before a merge
     * still point at the old list.
     */
    @JvmField var networks = ArrayList<NetworkInfo2>()
    @JvmField var bannerEcpm = FloatArray(0)
    @JvmField var interstitialEcpm = FloatArray(0)
    @JvmField var rewardedEcpm = FloatArray(0)
    @JvmField var requestTimeout = 0
    @JvmField var bannerRefreshInterval = -1
    @JvmField var interstitialInterval = -1
    @JvmField var trialAdFreeInterval = -1
    @JvmField var analyticsMode = 0
    @JvmField var analyticsPercent = -1
    @JvmField var analyticsEndpoint: String? = null
    @JvmField var privacyPolicy: String? = null
    @JvmField var privacyFlags = 0
    @JvmField var consentFlowMode = -1
    @JvmField var includedTags: List<String>? = null
    @JvmField var excludedTags: List<String>? = null
    @JvmField var customTags: List<String>? = null
    /** Set once a manager has applied it. */
    @JvmField var applied = false
    /** Read from the store while still fresh, so no request is needed. */
    @JvmField var cached = false

    /**
     * Returns the bannerEcpm array itself, not a copy, and is read again on each access, so it
     * reflects a merge.
     */
    val floors get() = bannerEcpm

    /**
     * This init block must stay below the field declarations. Kotlin runs initializers in source
     * order, so a field declared after it would overwrite what read() set.
     */
    init {
        read()
    }

    private fun read() {
        val j = json
        appId = j.optString("appId").ifEmpty { appId }
        sdkKey = j.optString("sdkKey").ifEmpty { null }
        country = j.optString("country").ifEmpty { null }
        countryIso3 = j.optString("countryIso3").ifEmpty { null }
        ip = j.optString("ip").ifEmpty { null }
        segment = j.optString("segment").ifEmpty { null }
        cohort = j.optString("cohort").ifEmpty { null }
        waterfallName = j.optString("waterfallName").ifEmpty { null }
        enabled = j.optBoolean("enabled", true)
        endlessMode = j.optInt("endlessMode")
        networks = ArrayList()
        // An element that is not a JSON object makes getJSONObject throw, so construction fails.
        j.optJSONArray("networks")?.let { for (i in 0 until it.length()) networks.add(NetworkInfo2(it.getJSONObject(i))) }
        bannerEcpm = floats(j.optJSONArray("bannerEcpm"))
        interstitialEcpm = floats(j.optJSONArray("interstitialEcpm"))
        rewardedEcpm = floats(j.optJSONArray("rewardedEcpm"))
        requestTimeout = j.optInt("requestTimeout")
        bannerRefreshInterval = j.optInt("bannerRefreshInterval", -1)
        interstitialInterval = j.optInt("interstitialInterval", -1)
        trialAdFreeInterval = j.optInt("trialAdFreeInterval", -1)
        analyticsMode = j.optInt("analyticsMode")
        analyticsPercent = j.optInt("analyticsPercent", -1)
        analyticsEndpoint = j.optString("analyticsEndpoint").ifEmpty { null }
        privacyPolicy = j.optString("privacyPolicy").ifEmpty { null }
        privacyFlags = j.optInt("privacyFlags")
        consentFlowMode = j.optInt("consentFlowMode", -1)
        includedTags = strings(j.optJSONArray("includedTags"))
        excludedTags = strings(j.optJSONArray("excludedTags"))
        customTags = strings(j.optJSONArray("customTags"))
    }

    /** Takes from [other] every value this configuration does not set itself. */
    fun merge(other: RemoteConfig) {
        // Example: this json {enabled:false} merged with {enabled:true, requestTimeout:5} becomes
        // {enabled:false, requestTimeout:5}. Only top-level keys are compared, so nested objects
        // are never combined.
        for (key in other.json.keys()) if (!json.has(key)) json.put(key, other.json.get(key))
        read()
    }

    /**
     * A missing array gives size 0, so the lambda and a!! never run on null. A non-numeric element
     * becomes -1, for example [1.5, "x"] becomes [1.5, -1.0].
     */
    private fun floats(a: JSONArray?) = FloatArray(a?.length() ?: 0) { a!!.optDouble(it, -1.0).toFloat() }

    /**
     * A missing array gives null rather than an empty list.
     */
    private fun strings(a: JSONArray?) = a?.let { List(it.length()) { i -> it.optString(i) } }
}
