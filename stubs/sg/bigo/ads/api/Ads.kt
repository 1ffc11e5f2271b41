/*
 * Stand-in for Bigo Ads' ad API (an ad service's SDK, not served): loaders answer on the main
 * thread with an ad when BigoAdSdk.fill is set, else with the no-fill error 1004; a shown ad opens.
 */
package sg.bigo.ads.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import sg.bigo.ads.BigoAdSdk

class AdError(val code: Int, val message: String)

interface AdInteractionListener {
    fun onAdError(error: AdError)
    fun onAdImpression()
    fun onAdClicked()
    fun onAdOpened()
    fun onAdClosed()
}

interface RewardAdInteractionListener : AdInteractionListener {
    fun onAdUserEarnedReward(ad: Ad?)
    fun onAdImpression(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onAdOpened(ad: Ad?)
    fun onAdClosed(ad: Ad?)
}

interface AdLoadListener<T : Ad> {
    fun onError(error: AdError)
    fun onAdLoaded(ad: T)
}

/** The bid an ad came with: the auction's result is told to the ad service. */
class BidInfo(val price: Double) {
    fun notifyWin(price: Double, winner: String) = Log.i("Bigo", "notifyWin price=$price winner=$winner")
    fun notifyLoss(price: Double, winner: String, reason: Int) = Log.i("Bigo", "notifyLoss price=$price winner=$winner reason=$reason")
}

open class Ad(val slotId: String) {
    val creativeId = "bigo-$slotId"
    val bid: BidInfo? = if (BigoAdSdk.bidPrice > 0) BidInfo(BigoAdSdk.bidPrice) else null
    var isExpired = false
        private set
    protected var listener: AdInteractionListener? = null

    fun setAdInteractionListener(listener: AdInteractionListener?) {
        this.listener = listener
    }

    /**
     * Only calls onAdOpened and then onAdImpression, and displays nothing; onAdClicked, onAdClosed
     * and the reward callbacks never follow, whereas the real SDK displays the ad and reports when
     * it closes.
     */
    fun show(activity: Activity) {
        listener?.onAdOpened()
        listener?.onAdImpression()
    }

    fun destroy() {
        isExpired = true
        listener = null
    }
}

class BannerAd(slotId: String, private val context: Context) : Ad(slotId) {
    private var view: View? = null
    fun adView(): View = view ?: FrameLayout(context).also { view = it }
}

class InterstitialAd(slotId: String) : Ad(slotId)

class RewardVideoAd(slotId: String) : Ad(slotId)

class NativeAd(slotId: String) : Ad(slotId) {
    enum class CreativeType { IMAGE, VIDEO }

    val title = "Bigo ad"
    val description = "An ad of Bigo"
    val callToAction = "Install"
    val warning = ""
    val advertiser = "Bigo"
    val creativeType = CreativeType.IMAGE
    fun hasIcon() = false

    /**
     * Only sets click listeners on clickable; view, media, icon and options are ignored, whereas
     * the real SDK renders the ad's media and icon into them.
     */
    fun registerViewForInteraction(view: ViewGroup, media: MediaView?, icon: ImageView?, options: AdOptionsView?, clickable: List<View>) {
        clickable.forEach { it.setOnClickListener { listener?.onAdClicked() } }
    }
}

class MediaView(context: Context) : FrameLayout(context)

class AdOptionsView(context: Context) : FrameLayout(context)

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

open class AdRequest(val slotId: String)

class BannerAdRequest(slotId: String) : AdRequest(slotId) {
    class Builder {
        private var slotId = ""
        fun withSlotId(id: String) = apply { slotId = id }
        /**
         * The sizes are ignored in this stub, unlike the real builder, which requests the banner
         * in them.
         */
        fun withAdSizes(vararg sizes: AdSize) = this
        fun build() = BannerAdRequest(slotId)
    }
}

class InterstitialAdRequest(slotId: String) : AdRequest(slotId) {
    class Builder {
        private var slotId = ""
        fun withSlotId(id: String) = apply { slotId = id }
        fun build() = InterstitialAdRequest(slotId)
    }
}

class RewardVideoAdRequest(slotId: String) : AdRequest(slotId) {
    class Builder {
        private var slotId = ""
        fun withSlotId(id: String) = apply { slotId = id }
        fun build() = RewardVideoAdRequest(slotId)
    }
}

class NativeAdRequest(slotId: String) : AdRequest(slotId) {
    class Builder {
        private var slotId = ""
        fun withSlotId(id: String) = apply { slotId = id }
        fun build() = NativeAdRequest(slotId)
    }
}

/** Answers a request on the main thread: an ad made by [make] when the ad service fills, else no fill. */
open class AdLoader<T : Ad, R : AdRequest>(private val listener: AdLoadListener<T>?, private val make: (String) -> T) {
    /**
     * Makes no network request, unlike the real SDK; fill and initialisation are read at call
     * time, and the answer is posted to the main thread.
     */
    fun loadAd(request: R) {
        val filled = BigoAdSdk.fill && BigoAdSdk.isInitialized
        Handler(Looper.getMainLooper()).post {
            if (filled) listener?.onAdLoaded(make(request.slotId)) else listener?.onError(AdError(1004, "No fill"))
        }
    }
}

class BannerAdLoader(listener: AdLoadListener<BannerAd>?) : AdLoader<BannerAd, BannerAdRequest>(listener, { BannerAd(it, BigoAdSdk.context!!) }) {
    class Builder {
        private var listener: AdLoadListener<BannerAd>? = null
        fun withAdLoadListener(listener: AdLoadListener<BannerAd>) = apply { this.listener = listener }
        fun withExt(ext: String) = this
        fun build() = BannerAdLoader(listener)
    }
}

class InterstitialAdLoader(listener: AdLoadListener<InterstitialAd>?) : AdLoader<InterstitialAd, InterstitialAdRequest>(listener, ::InterstitialAd) {
    class Builder {
        private var listener: AdLoadListener<InterstitialAd>? = null
        fun withAdLoadListener(listener: AdLoadListener<InterstitialAd>) = apply { this.listener = listener }
        fun withExt(ext: String) = this
        fun build() = InterstitialAdLoader(listener)
    }
}

class RewardVideoAdLoader(listener: AdLoadListener<RewardVideoAd>?) : AdLoader<RewardVideoAd, RewardVideoAdRequest>(listener, ::RewardVideoAd) {
    class Builder {
        private var listener: AdLoadListener<RewardVideoAd>? = null
        fun withAdLoadListener(listener: AdLoadListener<RewardVideoAd>) = apply { this.listener = listener }
        fun withExt(ext: String) = this
        fun build() = RewardVideoAdLoader(listener)
    }
}

class NativeAdLoader(listener: AdLoadListener<NativeAd>?) : AdLoader<NativeAd, NativeAdRequest>(listener, ::NativeAd) {
    class Builder {
        private var listener: AdLoadListener<NativeAd>? = null
        fun withAdLoadListener(listener: AdLoadListener<NativeAd>) = apply { this.listener = listener }
        fun withExt(ext: String) = this
        fun build() = NativeAdLoader(listener)
    }
}
