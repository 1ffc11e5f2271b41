/*
 * Copies a PrefetchConfig's cache items, loss URLs, OM SDK flag and server payload onto the given
 * AdConfig.
 */
package com.braviria.internal

internal class StateCopyBlock(private val config: PrefetchConfig) : (AdConfig) -> Unit {

    override fun invoke(adConfig: AdConfig) {
        adConfig.ads = config.cacheItems
        adConfig.events = config.lossUrls
        adConfig.enabled = config.omSdkEnabled
        adConfig.config = config.serverPayload
    }
}
