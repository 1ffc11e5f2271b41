package com.velvovik.internal.impl

/** The app's ads settings; intervals are in seconds, -1 where unset. */
class AdsSettingsImpl {
    /**
     * Stays -1 until set. Since only 5 is manual, an unset mode loads automatically.
     */
    @JvmField var loadingMode = -1
    @JvmField var bannerRefreshInterval = 30
    @JvmField var interstitialInterval = 0
    @JvmField var trialAdFreeInterval = 0
    @JvmField val testDeviceIds = HashSet<String>()

    /**
     * Aliases that read the fields above.
     */
    val testDeviceIDs get() = testDeviceIds
    val refreshInterval get() = bannerRefreshInterval

    /** The loading mode: 5 is manual, any other value loads automatically. */
    fun callbackMode() = loadingMode
    fun getStatus() = loadingMode
}
