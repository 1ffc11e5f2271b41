package com.braviria.internal

internal class StateCopyBlock(private val config: PrefetchConfig) : (AdConfig) -> Unit {

    /**
     * Overwrites only these four AdConfig fields from the prefetch config.
     */
    override fun invoke(adConfig: AdConfig) {
        with(adConfig) {
            ads = config.cacheItems
            events = config.lossUrls
            enabled = config.omSdkEnabled
            payload = config.serverPayload
        }
    }
}
