/*
 * Wraps one InMobiBanner in a FrameLayout for the mediation layer. The banner is created lazily,
 * either when a bidding unit preloads it or when a plain request runs. The paired
 * BannerEventListener turns InMobi callbacks into agent and bidding events. When bidding is
 * present, the later request finishes the preloaded ad with preloadManager.load instead of
 * starting a fresh load.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.velvovik.mediation.BannerAdapter
import com.inmobi.ads.InMobiBanner

internal class BannerAgent(
    private val placement: Long,
    bidding: BiddingAgent?
) : BannerAdapter(placement.toString()), AdAgent {

    private var container: FrameLayout? = null
    private var banner: InMobiBanner? = null

    private val listener = BannerEventListener(this, bidding)

    override fun preloadAd(context: Context, bidding: BiddingAgent) {
        (banner ?: createBanner(context.applicationContext))
            .preloadManager
            .preload()
    }

    /**
     * Destroys the banner and drops the references; a destroy error is logged, not thrown.
     */
    override fun disposeAd() {
        super.disposeAd()

        try {
            banner?.destroy()
        } catch (e: Throwable) {
            warning("Destroy error: $e")
        }
        container = null
        banner = null
    }

    private fun createBanner(activity: Context): InMobiBanner {
        try {
            // Any banner already held is destroyed before a new one replaces it, so the agent
            // keeps only the newest instance.
            banner?.destroy()
        } catch (e: Throwable) {
            warning("Destroy error: $e")
        }

        val banner = InMobiBanner(activity, placement)
        banner.setExtras(AdapterUtils.buildExtras(privacySettings))
        // Auto-refresh is turned off, so new ads come only from this agent's own load calls.
        banner.setEnableAutoRefresh(false)
        banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
        banner.setListener(listener)

        val params = createLayoutParams()
        // The banner gets new FrameLayout params with the same width and height, while the
        // container takes the mediation params object itself.
        banner.layoutParams = FrameLayout.LayoutParams(params.width, params.height)

        container = FrameLayout(activity.applicationContext)
        container?.layoutParams = params
        container?.addView(banner)
        this.banner = banner
        return banner
    }

    override val view: View? get() = container

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val banner = banner ?: createBanner(context.applicationContext)
        if (listener.bidding != null) {
            banner.preloadManager.load()
        } else {
            banner.load()
        }
    }
}
