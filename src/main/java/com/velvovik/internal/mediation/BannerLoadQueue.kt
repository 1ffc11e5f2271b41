/*
 * Loads banners of one size and hands each ready agent to the banner view bound last. The view is
 * held weakly, so a dropped view ends delivery. A failure posts a BannerReadyTask of kind 8 to the
 * main thread.
 */
package com.velvovik.internal.mediation

import api.AdError
import api.AdSize
import com.cleversolutions.ads.AdType
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.content.BannerRefresher
import com.velvovik.internal.impl.BannerReadyTask
import com.velvovik.internal.impl.CASBannerInternal
import com.velvovik.sdk.base.ThreadUtils
import java.lang.ref.WeakReference

/** The banner controller of one size: hands each loaded agent to the banner view bound last. */
class BannerLoadQueue(adType: AdType, config: RemoteConfig, floors: FloatArray, size: AdSize?) :
    AdController(adType, config, floors, size) {

    private var container = WeakReference<CASBannerInternal>(null)

    fun bind(view: CASBannerInternal, content: BannerRefresher?) {
        container = WeakReference(view)
        // State 4 is kept; any other state restarts at 0 before the new request.
        if (state != 4) state = 0
        requestAd()
    }

    fun copyWithData(config: RemoteConfig, floors: FloatArray): BannerLoadQueue {
        val queue = BannerLoadQueue(adType, config, floors, adSize)
        queue.manager = manager
        queue.container = container
        // The new queue takes over the manager and the view, and this queue is reset.
        reset()
        return queue
    }

    override fun notifyAdLoaded() {
        super.notifyAdLoaded()
        val view = container.get() ?: return
        val agent = takeReadyAgent() ?: return
        try {
            view.loadAgent(agent, this)
        } catch (e: Exception) {
            // A view that throws turns into a load failure of the agent itself.
            agent.onAdFailedToLoad(e.message, 0)
        }
    }

    override fun notifyAdFailedToLoad(status: Int) {
        super.notifyAdFailedToLoad(status)
        val view = container.get() ?: return
        // Resumed is false, so the view does not request again.
        ThreadUtils.postOnMain(BannerReadyTask(view, null, AdError(status), false, null, 8))
    }
}
