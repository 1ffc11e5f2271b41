/*
 * Reads the optional omidPartnerName string from the remote config JSON, returning null when the
 * key is absent.
 */
package com.braviria.internal

internal class OmidPartnerNameProvider(private val config: RemoteConfig) : () -> String? {
    override fun invoke() = if (config.json.has("omidPartnerName")) {
        config.json.optString("omidPartnerName")
    } else null
}
