/*
 * Holds one request's URL or path, method, parameter maps and retry counters, filled from nothing,
 * from a ServerMessage or from JSON. Property initializers run before each constructor body, so
 * the defaults hold only for fields a constructor leaves unset.
 */
package com.braviria.internal

import org.json.JSONException
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL

/**
 * Describes the request object, handles deserialization.
 */
internal class HttpRequestConfig {
    /**
     * Keeps every default: POST, BRAVIRIA type, ten attempts, no URL and empty parameter maps.
     */
    constructor()

    /**
     * Copies the message, both parameter maps too, so edits here leave the message untouched.
     */
    constructor(message: ServerMessage) {
        url = message.url

        path = message.path

        method = message.method
        maxAttempts = message.maxAttempts
        failedAttempts = message.failedAttempts
        lastSendTime = message.lastSendTime

        // Keys become strings, so keys with equal text collapse to one, the later entry winning.
        postParams = message.postParams.entries.associate { it.key.toString() to it.value }.toMutableMap()
        getParams = message.getParams.entries.associate { it.key.toString() to it.value }.toMutableMap()
        type = message.type
        timeout = message.timeout
        retryInterval = message.retryInterval
        acceptsAnyStatusCode = message.acceptsAnyStatusCode
    }

    @Throws(MalformedURLException::class, JSONException::class)
    constructor(json: JSONObject) {
        // An absent or empty url gives a null URL; a malformed one throws MalformedURLException.
        val urlString = json.optString("url")
        url = if (urlString.isNotEmpty()) URL(urlString) else null
        path = json.optString("path")
        // A missing type or method key throws JSONException; a name matching no constant throws
        // NullPointerException.
        type = MessageType.values().firstOrNull { it.toString() == json.getString("type") }!!
        method = HttpMethod.values().firstOrNull { it.toString() == json.getString("method") }!!
        maxAttempts = json.getInt("maxAttempts")
        failedAttempts = json.getInt("failedAttempts")
        lastSendTime = json.optLong("lastSendTime")
        acceptsAnyStatusCode = json.optBoolean("acceptsAnyStatusCode", false)
        getParams = json.getJSONObject("getParams").toLinkedMap()
        postParams = json.getJSONObject("postParams").toLinkedMap()
        // Stays null when the key is absent; a present non-numeric value falls back to 30000, or
        // to 600000 on the next line.
        timeout = if (json.has("timeout")) json.optLong("timeout", 30_000) else null
        retryInterval = if (json.has("retryInterval")) json.optLong("retryInterval", 600_000) else null
    }

    var maxAttempts = 10

    var type = MessageType.BRAVIRIA

    var method = HttpMethod.POST
    var getParams = mutableMapOf<String, Any?>()
    var postParams = mutableMapOf<String, Any?>()
    var url: URL? = null
    var path: String? = null
    var lastSendTime: Long = 0
    var failedAttempts: Int = 0
    var acceptsAnyStatusCode = false
    var timeout: Long? = null
    var retryInterval: Long? = null
}
