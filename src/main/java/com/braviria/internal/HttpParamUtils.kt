/*
 * Inspects response headers and text, and flattens nested parameter maps into a URL-encoded query
 * string: buildQueryFromMap walks keys in sorted order, recurses into nested maps, passes lists to
 * buildQueryFromList, and writes nested keys in bracket form. Values that fail to encode or have
 * an unhandled type are logged and skipped.
 */
package com.braviria.internal

import android.net.Uri
import java.util.TreeMap
import java.util.TreeSet

internal object HttpParamUtils {
    /**
     * Compared case-insensitively but only as whole values, so text/html; charset=utf-8 does not
     * match.
     */
    private val allowedContentTypes: TreeSet<String> = TreeSet(String.CASE_INSENSITIVE_ORDER)

    init {
        allowedContentTypes.add("application/x-javascript")
        allowedContentTypes.add("text/html")
        allowedContentTypes.add("image/jpeg")
        allowedContentTypes.add("video/mp4")
    }

    /**
     * Uses the first header whose name contains Content-Encoding, and is true if any of its values
     * is exactly identity or gzip.
     */
    fun hasIdentityEncoding(headers: Set<Map.Entry<String, List<String>>>): Boolean {
        val contentEncoding = headers.firstOrNull { it.key.contains("Content-Encoding") }?.value
        return if (contentEncoding.isNullOrEmpty()) {
            false
        } else {
            contentEncoding.any { it.contentEquals("identity") || it.contentEquals("gzip") }
        }
    }

    fun hasJsonContentType(headers: Set<Map.Entry<String, List<String>>>): Boolean {
        // Same lookup as above, but with the lowercase name content-type and the allowed set.
        val contentType = headers.firstOrNull { it.key.contains("content-type") }?.value
        return !contentType.isNullOrEmpty() && contentType.any { allowedContentTypes.contains(it) }
    }

    /**
     * False if a non-whitespace control character, such as NUL, appears in the checked part, or on
     * any exception.
     */
    fun isPrintableValue(data: String): Boolean {
        return try {
            // Strings up to 16 characters are checked whole, longer ones only in their first 15.
            val maybeTrimmed = if (data.length > 16) data.substring(0, 15) else data
            maybeTrimmed.any { char ->
                char.isISOControl() && !char.isWhitespace()
            }.not()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * keyPrefix null means top level; otherwise keys are written as keyPrefix[key].
     */
    fun buildQueryFromMap(params: Map<String, Any>, keyPrefix: String?): String {
        return if (params.isEmpty()) {
            ""
        } else TreeMap(params).let { map ->
            val keyValue = StringBuilder()
            // Keys come in natural order, so {b=1, a=2} gives a=2&b=1.
            for ((oKey, value) in map) {
                val encodedKey = Uri.encode(oKey)
                if (encodedKey.isNullOrEmpty()) continue

                when (value) {
                    is Map<*, *> -> {
                        // So {a={x=y z}} yields a[x]=y%20z.
                        val newKeyPrefix = if (keyPrefix == null) encodedKey else "$keyPrefix[$encodedKey]"
                        try {
                            @Suppress("UNCHECKED_CAST")
                            val encodedQuery = buildQueryFromMap(value as Map<String, Any>, newKeyPrefix)
                            if (keyValue.isNotEmpty()) {
                                keyValue.append("&")
                            }
                            keyValue.append(encodedQuery)
                        } catch (e: Exception) {
                            LogChannel.CORE.log(e, MapAppendFailure(value))
                        }
                    }
                    is List<*> -> {
                        val newKeyPrefix = if (keyPrefix == null) encodedKey else "$keyPrefix[$encodedKey]"
                        try {
                            val encodedQuery = buildQueryFromList(value, newKeyPrefix)
                            if (keyValue.isNotEmpty()) {
                                keyValue.append("&")
                            }
                            keyValue.append(encodedQuery)
                        } catch (e: Exception) {
                            LogChannel.CORE.log(e, ListAppendFailure(value))
                        }
                    }
                    is String, is Int, is Long, is Float, is Double, is Boolean -> {
                        try {
                            val encodedValue = Uri.encode(value.toString())
                            if (keyValue.isNotEmpty()) {
                                keyValue.append("&")
                            }
                            if (keyPrefix != null) {
                                keyValue.append("$keyPrefix[$encodedKey]=$encodedValue")
                            } else {
                                keyValue.append("$encodedKey=$encodedValue")
                            }
                        } catch (e: Exception) {
                            LogChannel.CORE.log(e, AppendErrorMessage(value))
                        }
                    }
                    else -> {
                        // Other types, such as Short or arrays, are logged and left out.
                        LogChannel.CORE.log(UnknownTypeMessage(value))
                    }
                }
            }
            keyValue.toString()
        }
    }

    /**
     * Writes keyPrefix[index][key]=value for each map element, with keys sorted by string form;
     * other elements add nothing, so p with [{k=v}, 3] gives p[0][k]=v.
     */
    private fun buildQueryFromList(paramsList: List<*>, keyPrefix: String): String {
        val keyValue = StringBuilder()

        for (i in paramsList.indices) {
            val paramKey = "$keyPrefix[$i]"
            (paramsList[i] as? Map<*, *>)?.let {
                // Keys with the same string form collapse to one entry.
                TreeMap<Any?, Any?>(compareBy { i -> i.toString() }).also { sortedParams ->
                    sortedParams.putAll(it)
                }.forEach { entry ->
                    if (keyValue.isNotEmpty()) {
                        keyValue.append("&")
                    }
                    // Values use toString, so deeper maps or lists are encoded as one text value,
                    // not bracketed.
                    keyValue.append(paramKey).append("[" + Uri.encode(entry.key.toString()) + "]=" + Uri.encode(entry.value.toString()))
                }
            }
        }
        return keyValue.toString()
    }
}
