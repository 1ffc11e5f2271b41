/*
 * Wraps the server's config JSON and exposes each setting as a Lazy read through .value. Plain
 * settings use the typed helpers; the rest take a supplier given this instance, whose code decides
 * their value.
 */
package com.braviria.internal

import org.json.JSONObject

/**
 * The config the server sends (v1/config); each setting is read from the JSON on first use and is
 * null when the key is absent.
 */
internal class RemoteConfig(val json: JSONObject) {
    /**
     * The has check turns an absent key into null; opt* alone would return 0, false or an empty
     * string.
     */
    private fun string(key: String) = lazy { if (json.has(key)) json.optString(key) else null }
    private fun long(key: String) = lazy { if (json.has(key)) json.optLong(key) else null }
    private fun int(key: String) = lazy { if (json.has(key)) json.optInt(key) else null }
    private fun flag(key: String) = lazy { if (json.has(key)) json.optBoolean(key) else null }

    val apiHost = string("apiHost")
    val apiUrlPrefix = string("apiUrlPrefix")
    /**
     * lazy(supplier) invokes the supplier once, on the first .value, and keeps its result.
     */
    val debugEnabled = lazy(DebugEnabledLambda(this))
    val debugRemoteEnabled = flag("debugRemoteEnabled")
    val sessionTimeout = lazy(SessionTimeoutSupplier(this))
    val prefetchTimeout = lazy(PrefetchTimeoutSupplier(this))
    val backgroundUrlTimeout = long("backgroundUrlTimeout")
    val eventsTimeout = lazy(EventsTimeoutProvider(this))
    val eventsMaxRetries = int("eventsMaxRetries")
    val eventsRetryTimeout = lazy(EventsRetryTimeoutLambda(this))
    val eventsBackgroundUrlErrorsEnabled = flag("eventsBackgroundUrlErrorsEnabled")
    val eventsErrorServerCallEnabled = flag("eventsErrorServerCallEnabled")
    val eventsIsViewEnabled = flag("eventsIsViewEnabled")
    val eventsTemplateReadyTimeout = lazy(EventsTemplateTimeoutLambda(this))
    val prefetchFileRequestRetries = lazy(PrefetchRetriesLambda(this))
    val prefetchFileRequestTimeout = lazy(PrefetchTimeoutLambda(this))
    val adCacheFileRequestRetries = lazy(AdCacheRetriesProvider(this))
    val adCacheFileRequestTimeout = lazy(CacheFileTimeoutGetter(this))
    val omidPartnerName = lazy(OmidPartnerNameProvider(this))
    /**
     * Here the reader is made and invoked together inside the lambda, on first access.
     */
    val omidPartnerVersion = lazy { OmidPartnerVersionReader(this)() }
    val extraConfig = lazy(ConfigJsonFilter(this))
}
