/*
 * Puts every log message into postParams under "messages" as a JSON array of objects holding tsMs
 * and msg, in list order. Unlike the builders that wrap another one, it runs no earlier builder.
 */
package com.braviria.internal

import org.json.JSONArray
import org.json.JSONObject

internal class MessagesBodyBuilder(
    private val messages: List<LogMessage>,
) : (HttpRequestConfig) -> Unit {
    override fun invoke(config: HttpRequestConfig) {
        val arr = JSONArray()
        messages.forEach { m ->
            arr.put(
                JSONObject().apply {
                    put("tsMs", m.timestamp)
                    put("msg", m.message)
                },
            )
        }
        // An empty list still stores an empty array, replacing any existing "messages" entry.
        config.postParams["messages"] = arr
    }
}
