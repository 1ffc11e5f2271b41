/* Stand-in for Yandex Mobile Ads' banner (an ad service's SDK, not served): see MobileAds; a loaded banner makes its impression. */
package com.yandex.mobile.ads.banner

import android.content.Context
import android.widget.FrameLayout
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds

interface BannerAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: AdRequestError)
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(data: ImpressionData?)
}

class BannerAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmStatic fun fixedSize(context: Context, width: Int, height: Int) = BannerAdSize(width, height)
        @JvmStatic fun inlineSize(context: Context, width: Int, height: Int) = BannerAdSize(width, height)
    }
}

class BannerAdView(context: Context) : FrameLayout(context) {
    private var listener: BannerAdEventListener? = null

    /**
     * Here the id and size are ignored, while the real banner requests its ad for the unit id and
     * size set on it.
     */
    fun setAdUnitId(id: String) {}

    fun setAdSize(size: BannerAdSize) {}

    fun setBannerAdEventListener(listener: BannerAdEventListener?) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) = MobileAds.answer({
        listener?.onAdLoaded()
        listener?.onImpression(null)
    }, { listener?.onAdFailedToLoad(it) })

    fun destroy() {
        listener = null
    }
}
