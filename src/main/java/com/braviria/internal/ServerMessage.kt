/*
 * Holds a fixed snapshot of an outgoing server request copied from a builder: its target, method,
 * retry bookkeeping, optional timeouts, and GET and POST parameters. The init block copies every
 * field first, then checks that the request has somewhere to go, throwing IllegalArgumentException
 * if not. toJson and toString render the same snapshot as JSON and as text.
 */
package com.braviria.internal

import java.net.URL
import java.util.Collections

import org.json.JSONException
import org.json.JSONObject

internal class ServerMessage(builder: AdRequestBuilder) {
    /** A message to the SDK's server for v1/<action>, its params filled by the builder. */
    constructor(action: String, builder: (HttpRequestConfig) -> Unit) : this(HttpRequestConfig().also(RequestBuilderAction(builder, action)))

    val url: URL?
    val path: String?
    val type: MessageType
    val method: HttpMethod
    val maxAttempts: Int
    val failedAttempts: Int
    val lastSendTime: Long
    val timeout: Long?
    val retryInterval: Long?
    val getParams: Map<*, *>
    val postParams: Map<*, *>
    val acceptsAnyStatusCode: Boolean

    init {
        url = builder.url
        path = builder.path
        type = builder.type
        method = builder.method
        maxAttempts = builder.maxAttempts
        failedAttempts = builder.failedAttempts
        lastSendTime = builder.lastSendTime
        timeout = builder.timeout
        retryInterval = builder.retryInterval
        acceptsAnyStatusCode = builder.acceptsAnyStatusCode
        // unmodifiableMap wraps rather than copies, so later changes to the builder's maps still
        // show through here.
        getParams = Collections.unmodifiableMap<Any?, Any?>(builder.getParams)
        postParams = Collections.unmodifiableMap<Any?, Any?>(builder.postParams)

        // A CUSTOM_URL message must carry a url.
        require(!(type == MessageType.CUSTOM_URL && url == null)) { "Url is required for type: $type" }
        // Without a url, a non-empty path is required. For example, a null url with path "" fails,
        // while a set url with a null path passes.
        require(!(url == null && (path == null || path.isEmpty()))) { "Path is required for type: $type" }
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        // putOpt skips null values, so a missing url, path, timeout or retryInterval leaves its
        // key out of the JSON entirely.
        jsonObject.putOpt("url", url?.toString())
        jsonObject.putOpt("path", path)
        jsonObject.putOpt("method", method)
        jsonObject.putOpt("timeout", timeout)
        jsonObject.putOpt("retryInterval", retryInterval)
        jsonObject.putOpt("acceptsAnyStatusCode", acceptsAnyStatusCode)
        jsonObject.putOpt("maxAttempts", maxAttempts)
        jsonObject.putOpt("failedAttempts", failedAttempts)
        jsonObject.putOpt("lastSendTime", lastSendTime)
        jsonObject.putOpt("type", type.toString())
        jsonObject.putOpt("getParams", JSONObject(getParams))
        jsonObject.putOpt("postParams", JSONObject(postParams))
        return jsonObject
    }

    override fun toString(): String {
        // timeout and retryInterval appear only when set, so a message without them prints neither
        // key.
        return "ServerMessage(url=$url, path=$path, type=$type, method=$method, maxAttempts=$maxAttempts, " +
                "failedAttempts=$failedAttempts, lastSendTime=$lastSendTime, " +
                "${timeout?.let { "timeout=$it, " } ?: ""}${retryInterval?.let { "retryInterval=$it, " } ?: ""}" +
                "acceptsAnyStatusCode=$acceptsAnyStatusCode, getParams=$getParams, postParams=$postParams)"
    }
}
