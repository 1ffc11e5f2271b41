/* Stand-in for LevelPlay's banner view (an ad service's SDK, not served): see LevelPlay.kt. */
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

    fun setAdSize(size: LevelPlayAdSize) {}

    fun setBannerListener(listener: LevelPlayBannerAdViewListener?) {
        this.listener = listener
    }

    fun loadAd() = IronSource.answer({ listener?.onAdLoaded(LevelPlayAdInfo(IronSource.bidPrice / 1000)) },
        { listener?.onAdLoadFailed(LevelPlayAdError(it.errorCode, it.errorMessage)) })

    fun pauseAutoRefresh() {}

    fun destroy() {
        listener = null
    }
}
