/*
 * Stand-in for Vungle (Liftoff Monetize, an ad service's SDK, not served): initialisation completes
 * at once and gives a bidding token; the ad service fills a load (a bid's markup or a placement)
 * only when a test sets [fill], else answers with the no-fill error 10001, on the main thread.
 */
package com.vungle.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.vungle.ads.internal.ui.view.MediaView

object VungleAds {
    @JvmField @Volatile var fill = false
    private var initialized = false

    fun isInitialized() = initialized

    fun getSdkVersion() = "7.4.1"

    fun init(context: Context, appId: String, callback: Runnable) {
        initialized = appId.isNotEmpty()
        // Runs the callback even for an empty app id, where Vungle reports an initialisation
        // error.
        callback.run()
    }

    /** The device's token for a bid request. */
    fun getBiddingToken(context: Context): String? = if (initialized) "vungle-token-" + context.packageName else null
}

class VungleError(val code: Int, val errorMessage: String) : Exception(errorMessage)

/** What every Vungle ad tells its listener. */
interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
}

/** The interstitial's listener. */
interface v_2 : BaseAdListener

/** The rewarded ad's listener. */
interface O_2 : v_2 {
    fun onAdRewarded(baseAd: BaseAd)
}

/** The banner's listener. */
interface k_2 : BaseAdListener

/** The native ad's listener. */
interface J : BaseAdListener

/** A fullscreen ad: played, it starts and makes its impression. */
open class p_2(context: Context, placementId: String) : BaseAd(placementId) {
    /**
     * Starts even when no ad was loaded, where Vungle reports onAdFailedToPlay.
     */
    fun play(context: Context?) {
        adListener?.onAdStart(this)
        adListener?.onAdImpression(this)
    }
}

/** The interstitial. */
class x_2(context: Context, placementId: String) : p_2(context, placementId)

/** The rewarded ad. */
class M_2(context: Context, placementId: String) : p_2(context, placementId) {
    fun setUserId(userId: String) {}
}

/** Banner sizes. */
class j0_2 private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = j0_2(320, 50)
        @JvmField val BANNER_LEADERBOARD = j0_2(728, 90)
        @JvmField val MREC = j0_2(300, 250)
    }
}

class VungleBannerView(context: Context, placementId: String, size: j0_2) : FrameLayout(context) {
    private val ad = BaseAd(placementId)

    fun setAdListener(listener: k_2?) = ad.setAdListener(listener)

    fun load(markup: String?) = ad.load(markup)

    fun finishAd() = ad.setAdListener(null)
}

class NativeAd(context: Context, placementId: String) : BaseAd(placementId) {
    var adOptionsPosition = 0

    /** The filled ad's texts and icon address: [assets] title, body, call to action, sponsor, icon; none unless a test sets them. */
    @JvmField var assets = arrayOf("", "", "", "", "")
    @JvmField var starRating: Double? = null

    fun getAdTitle() = assets[0]
    fun getAdBodyText() = assets[1]
    fun getAdCallToActionText() = assets[2]
    fun getAdSponsoredText() = assets[3]
    fun getAppIcon() = assets[4]
    fun getAdStarRating() = starRating

    /**
     * Always true here, whereas in Vungle it is true only once an ad has loaded.
     */
    fun canPlayAd() = true

    fun registerViewForInteraction(root: FrameLayout, media: MediaView, icon: ImageView?, clickable: List<View>) {
        clickable.forEach { it.setOnClickListener { adListener?.onAdClicked(this) } }
    }

    fun unregisterView() {}
}
