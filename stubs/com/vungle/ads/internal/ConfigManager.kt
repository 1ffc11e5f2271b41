/* Stand-in for Vungle's placement configuration (an ad service's SDK, not served): no placement is configured remotely. */
package com.vungle.ads.internal

object ConfigManager {
    class Placement(val headerBidding: Boolean) {
        fun isNative() = false
        fun isMREC() = false
        fun isBanner() = false
        fun isInterstitial() = false
        fun isRewardedVideo() = false
    }

    fun getPlacement(placementId: String): Placement? = null
}
