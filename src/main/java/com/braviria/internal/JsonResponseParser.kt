/*
 * Reads JSON from an HttpResult and wraps it in a JsonResponse, suspending while it reads.
 */
package com.braviria.internal

internal object JsonResponseParser {
    suspend fun parseResponse(httpResult: HttpResult): JsonResponse {
        return JsonResponse(
            httpResult.readJson(),
        )
    }
}
