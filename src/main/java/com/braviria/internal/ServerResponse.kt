/*
 * Wraps a server JSON reply and reads the timestamp, error code and message once at construction;
 * missing fields yield 0, Int.MIN_VALUE and an empty string.
 */
package com.braviria.internal

import org.json.JSONObject

open class ServerResponse(val originalJson: JSONObject) {
    val timestamp: Long = originalJson.optLong("tsResponse")
    val errorCode: Int = originalJson.optInt("errorCode", Int.MIN_VALUE)
    val errorMessage: String = originalJson.optString("errorMsg")
    final override fun toString(): String = "Response $originalJson"
}
