/*
 * Stand-in for Yandex Mobile Ads (an ad service's SDK, not served): initialisation completes at
 * once; the ad service fills a load only when a test sets [fill], else answers with NO_FILL, on the
 * main thread; a bidder token is made for every request.
 */
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.banner.BannerAdSize

object MobileAds {
    @JvmField @Volatile var fill = false
    var isInitialized = false
        private set

    @JvmStatic fun getLibraryVersion() = "7.8.0"

    @JvmStatic fun initialize(context: Context, listener: Runnable) {
        isInitialized = true
        listener.run()
    }

    /** Answers on the main thread: [filled] when the ad service has an ad, else a no-fill error to [failed]. */
    fun answer(filled: () -> Unit, failed: (AdRequestError) -> Unit) {
        val fills = fill && isInitialized
        Handler(Looper.getMainLooper()).post { if (fills) filled() else failed(AdRequestError(AdRequestError.Code.NO_FILL, "Ad request completed successfully, but there are no ads available.")) }
    }
}

class AdRequestError(val code: Int, val description: String) {
    object Code {
        const val INVALID_REQUEST = 2
        const val NETWORK_ERROR = 3
        const val NO_FILL = 4
    }
}

class AdError(val description: String)

/** An impression's data: its JSON, with the revenue in USD when the network disclosed it. */
class ImpressionData(val rawData: String)

enum class AdType { BANNER, INTERSTITIAL, REWARDED, NATIVE, APP_OPEN_AD, UNKNOWN }

class AdRequest private constructor(val biddingData: String?, val parameters: Map<String, String>?) {
    class Builder {
        private var biddingData: String? = null
        private var parameters: Map<String, String>? = null
        fun setBiddingData(data: String) = apply { biddingData = data }
        fun setParameters(parameters: Map<String, String>) = apply { this.parameters = parameters }
        fun build() = AdRequest(biddingData, parameters)
    }
}

class AdRequestConfiguration private constructor(val adUnitId: String, val biddingData: String?) {
    class Builder(private val adUnitId: String) {
        private var biddingData: String? = null
        fun setBiddingData(data: String) = apply { biddingData = data }
        /**
         * The parameters are dropped in this stub, while the real builder keeps them for the
         * request.
         */
        fun setParameters(parameters: Map<String, String>) = this
        fun build() = AdRequestConfiguration(adUnitId, biddingData)
    }
}

class BidderTokenRequestConfiguration private constructor(val adType: AdType) {
    class Builder(private val adType: AdType) {
        /**
         * The parameters and banner size are dropped here as well.
         */
        fun setParameters(parameters: Map<String, String>) = this
        fun setBannerAdSize(size: BannerAdSize) = this
        fun build() = BidderTokenRequestConfiguration(adType)
    }
}

object BidderTokenLoader {
    @JvmStatic fun loadBidderToken(context: Context, configuration: BidderTokenRequestConfiguration, listener: BidderTokenLoadListener) {
        Handler(Looper.getMainLooper()).post {
            if (MobileAds.isInitialized) listener.onBidderTokenLoaded("yandex-token-" + configuration.adType.name.lowercase())
            else listener.onBidderTokenFailedToLoad("Not initialized")
        }
    }
}
