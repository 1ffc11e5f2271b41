/*
 * Reads omidPartnerVersion from the remote config JSON as a string, returning null only when the
 * key is absent.
 */
package com.braviria.internal

internal class OmidPartnerVersionReader(
    private val response: RemoteConfig,
) {

    operator fun invoke(): String? {
        return if (response.json.has("omidPartnerVersion")) {
            response.json.optString("omidPartnerVersion")
        } else {
            null
        }
    }
}
