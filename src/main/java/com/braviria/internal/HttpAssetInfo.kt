/*
 * Parses one asset entry from JSON. Name and uri are required, and a missing isCacheable defaults
 * to false.
 */
package com.braviria.internal

import java.net.URL

import org.json.JSONObject

internal class HttpAssetInfo(val json: JSONObject) {
    val name: String = json.getString("name")
    /**
     * A missing key throws JSONException and a bad address throws MalformedURLException, so
     * construction fails rather than leaving a partial asset.
     */
    val uri: URL = URL(json.getString("uri"))
    val cacheable: Boolean = json.optBoolean("isCacheable", false)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpAssetInfo) return false
        if (json != other.json) return false
        return true
    }

    override fun hashCode(): Int {
        return json.hashCode()
    }

    override fun toString(): String {
        return "HttpAssetInfo $json"
    }
}
