/*
 * Adds banner behaviour to MediationAgent. It keeps the requested AdSize together with an index of
 * the standard size it matches, and builds pixel layout params for the ad view from them. A banner
 * counts as cached only when the base state says so and a view exists. initManager takes the
 * manager's banner size after the base setup, requestAd reports a load at once, and on destroy the
 * view is detached from its parent.
 */
package com.velvovik.mediation

import api.AdSize
import com.velvovik.internal.mediation.NetworkInfo2 as AdInfo
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.mediation.AgentListener
import java.util.concurrent.atomic.AtomicBoolean

abstract class BannerAdapter(placementId: String) : MediationAgent(placementId) {

    /**
     * Atomic, so setRefreshTimerPause may be called from any thread.
     */
    internal var refreshPaused = AtomicBoolean(false)

    /**
     * 0, 1 and 2 stand for banner, leaderboard and medium rectangle; -1 means the size does not
     * map to one of these standard sizes.
     */
    var sizeId = -1
    var size: AdSize = AdSize.BANNER
        set(value) {
            field = value
            sizeId = when (value.toStandardSize()) {
                AdSize.BANNER -> 0
                AdSize.LEADERBOARD -> 1
                AdSize.MEDIUM_RECTANGLE -> 2
                else -> -1
            }
        }

    fun createAdaptiveLayout(): ViewGroup.LayoutParams {
        val context = this.context
        val width = size.widthPixels(context)
        // The height is capped at 250 dp. For example, a height of 300 at density 2.0 gives 250 *
        // 2 + 0.5 = 500.5, which becomes 500 px; the added 0.5 rounds to the nearest pixel.
        val height = if (size.height > 250) {
            val scale = context.resources.displayMetrics.density
            (250 * scale + 0.5f).toInt()
        } else size.heightPixels(context)
        return ViewGroup.LayoutParams(width, height)
    }

    fun createLayoutParams(): ViewGroup.LayoutParams {
        val context = this.context
        // A matched standard size is used in place of the custom size object.
        val size = when (sizeId) {
            0 -> AdSize.BANNER
            1 -> AdSize.LEADERBOARD
            2 -> AdSize.MEDIUM_RECTANGLE
            else -> this.size
        }
        return ViewGroup.LayoutParams(size.widthPixels(context), size.heightPixels(context))
    }

    fun createWrapContentParams() = createLayoutParams()

    abstract val view: View?

    var refreshable: Boolean
        get() = true
        set(value) {}

    init {
        isShowWithoutNetwork = true
    }

    fun setRefreshTimerPause(value: Boolean) {
        refreshPaused.set(value)
    }

    open fun create() {

    }

    override fun showAd(activity: Activity) {
        // Banner no implemented
    }

    final override fun initManager(manager: AgentListener, overdueTime: Double, netInfo: AdInfo) {
        super.initManager(manager, overdueTime, netInfo)
        // Assigning through the size setter also updates sizeId; a null banner size leaves the
        // current size.
        manager.bannerSize?.let { size = it }
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && view != null
    }

    override fun requestAd() {
        // Reports success straight away; subclasses that need a network call override this.
        onAdLoaded()
    }

    override fun onAdShown() {
        // Banner no implemented
    }

    open fun impressionComplete() {

    }

    override fun onAdClosed() {
        // Banner no implemented
    }

    open fun pause() {

    }

    open fun resume() {

    }

    fun showFailed(error: String) {
        onAdFailedToLoad(error, 0, -1)
    }

    override fun onDestroyMainThread(target: Any) {
        // Targets that are not a View, and views with no ViewGroup parent, are left alone.
        if (target is View) {
            (target.parent as? ViewGroup)?.apply {
                removeView(target)
                log("View removed from parent on Destroy")
            }
        }
    }
}
