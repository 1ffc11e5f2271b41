/*
 * Stand-in for LevelPlay's banner view (an ad service's SDK, not served): see LevelPlay.kt; a loaded banner put on
 * screen hands its impression data to IronSource's impression listeners.
 */
package com.unity3d.mediation.banner

import android.content.Context
import android.widget.FrameLayout
import com.ironsource.mediationsdk.IronSource
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize

interface LevelPlayBannerAdViewListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdClicked(adInfo: LevelPlayAdInfo)
}

class LevelPlayBannerAdView(context: Context, val adUnitId: String) : FrameLayout(context) {
    private var listener: LevelPlayBannerAdViewListener? = null
    /** An impression's revenue at the price the banner was loaded with; null until it loads. */
    private var revenue: Double? = null

    /**
     * Ignored here, whereas LevelPlay loads a banner of the given size.
     */
    fun setAdSize(size: LevelPlayAdSize) {}

    fun setBannerListener(listener: LevelPlayBannerAdViewListener?) {
        this.listener = listener
    }

    fun loadAd() = IronSource.answer({
        val info = LevelPlayAdInfo(IronSource.bidPrice / 1000)
        revenue = info.revenue
        listener?.onAdLoaded(info)
    },
        { listener?.onAdLoadFailed(LevelPlayAdError(it.errorCode, it.errorMessage)) })

    fun pauseAutoRefresh() {}

    fun destroy() {
        listener = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        revenue?.let { IronSource.impression("banner", it) }
    }
}
