/*
 * Wraps a Mintegral bid banner so the mediation layer can use it as a banner adapter. requestAd
 * moves to the main thread, where onRequestMainThread builds a hidden, pixel-sized MBBannerView,
 * registers this object as its listener and loads it from the bid token. The listener callbacks
 * report success with a creative id, or a parsed error. disposeAd hands the view to
 * destroyMainThread, whose override releases it, and full-screen open and close pause and resume
 * the refresh timer.
 */
package com.velvovik.adapters.mintegral

import android.view.View
import android.view.ViewGroup
import androidx.annotation.WorkerThread
import com.velvovik.mediation.BannerAdapter
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.moloco.sdk.internal.publisher.s_2

internal class MintegralBannerAd(
    private val ids: MBridgeIds,
    private val size2: BannerSize
) : BannerAdapter(ids.unitId), BannerAdListener {

    init {
        isWaitForPayments = true
    }

    private var bannerView: MBBannerView? = null

    override val view: View?
        get() = bannerView

    @WorkerThread
    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val activity = context
        val banner = MBBannerView(activity).apply {
            visibility = View.GONE
            init(size2, ids.placementId, ids.unitId)
            setRefreshTime(0)
            setAllowShowCloseBtn(false)
            setBannerAdListener(this@MintegralBannerAd)
            // Converts the banner size to pixels by screen density, so 320x50 at density 2.0 gives
            // 640x100; toInt drops any fraction.
            val scale = activity.resources.displayMetrics.density
            layoutParams = ViewGroup.LayoutParams(
                (size2.width * scale).toInt(),
                (size2.height * scale).toInt()
            )
        }
        // Stored before loading so that onLoadSuccessed can read the creative id from the view.
        bannerView = banner
        banner.loadFromBid(ids.bidToken)
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        // Only an MBBannerView target is released, because the base hook can also receive other
        // objects.
        if (target is MBBannerView) {
            target.release()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        // The view is destroyed on the main thread through onDestroyMainThread, and the field is
        // cleared so that view returns null afterwards.
        destroyMainThread(bannerView)
        bannerView = null
    }

    override fun onLoadSuccessed(ids: MBridgeIds?) {
        setCreativeIdentifier(bannerView?.creativeIdWithUnitId)
        onAdLoaded()
    }

    override fun onLoadFailed(ids: MBridgeIds?, adError: String?) {
        // The raw SDK error string is split into a code and a message before it is reported.
        val (code, message) = s_2.parseLoadError(adError)
        onAdFailedToLoad(message, code)
    }

    override fun onLeaveApp(ids: MBridgeIds?) {}

    override fun showFullScreen(ids: MBridgeIds?) {
        setRefreshTimerPause(true)
    }

    override fun closeFullScreen(ids: MBridgeIds?) {
        setRefreshTimerPause(false)
    }

    override fun onCloseBanner(ids: MBridgeIds?) {}
}
