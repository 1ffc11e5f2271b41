/*
 * Produces a filtered copy of the remote config JSON with a fixed set of keys removed: debug
 * flags, API host and prefix, session, prefetch and event timeouts, retry counts, event toggles,
 * cache file settings and the OMID partner fields.
 */
package com.braviria.internal

import org.json.JSONObject

internal class ConfigJsonFilter(private val config: RemoteConfig) : () -> JSONObject {

    override fun invoke(): JSONObject {
        // Parsing the string form makes a separate object, so the removals never change
        // config.json, and removing an absent key does nothing.
        val result = JSONObject(config.json.toString())
        result.remove("debugEnabled")
        result.remove("debugRemoteEnabled")
        result.remove("apiHost")
        result.remove("apiUrlPrefix")
        result.remove("sessionTimeout")
        result.remove("prefetchTimeout")
        result.remove("backgroundUrlTimeout")
        result.remove("eventsTimeout")
        result.remove("eventsMaxRetries")
        result.remove("eventsRetryTimeout")
        result.remove("eventsBackgroundUrlErrorsEnabled")
        result.remove("eventsErrorServerCallEnabled")
        result.remove("eventsIsViewEnabled")
        result.remove("prefetchFileRequestRetries")
        result.remove("prefetchFileRequestTimeout")
        result.remove("adCacheFileRequestRetries")
        result.remove("adCacheFileRequestTimeout")
        result.remove("omidPartnerName")
        result.remove("omidPartnerVersion")
        result.remove("eventsTemplateReadyTimeout")
        return result
    }
}
