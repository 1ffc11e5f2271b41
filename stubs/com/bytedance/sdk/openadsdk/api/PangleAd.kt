/*
 * Stand-in for Pangle (an ad service's SDK, not served): initialisation completes at once; the ad
 * service has an ad only when a test sets PAGSdk.fill, then with a bid price of PAGSdk.bidPrice
 * (none at 0); loads answer on the main thread, else with the no-fill error 20001. Win and loss
 * notices are logged under the tag "Pangle".
 */
package com.bytedance.sdk.openadsdk.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

interface PangleAd {
    val mediaExtraInfo: Map<String, Any>?
}

interface PAGClientBidding {
    fun win(price: Double?)
    fun loss(price: Double?, reason: String?, winner: String?)
}

/** What every Pangle listener hears. */
interface PAGAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}

interface PAGLoadListener<T> {
    fun onAdLoaded(ad: T?)
    fun onError(code: Int, message: String?)
}

open class PAGAd : PangleAd, PAGClientBidding {
    override val mediaExtraInfo: Map<String, Any>? = if (PAGSdk.bidPrice > 0) mapOf("price" to PAGSdk.bidPrice) else null
    protected var listener: PAGAdInteractionListener? = null

    fun setAdInteractionListener(listener: PAGAdInteractionListener?) {
        this.listener = listener
    }

    /**
     * Nothing is displayed: only onAdShowed is called and onAdDismissed never comes, unlike
     * Pangle's full-screen ads, which report their dismissal.
     */
    fun show(activity: Activity) = listener?.onAdShowed()

    fun destroy() {
        listener = null
    }

    override fun win(price: Double?) {
        Log.i("Pangle", "win price=$price")
    }

    override fun loss(price: Double?, reason: String?, winner: String?) {
        Log.i("Pangle", "loss price=$price reason=$reason winner=$winner")
    }

    companion object {
        /** Answers on the main thread: the ad made by [make] when the ad service fills, else no fill. */
        @JvmStatic
        fun <T> load(listener: PAGLoadListener<T>, make: () -> T) {
            val filled = PAGSdk.fill && PAGSdk.isInitialized
            Handler(Looper.getMainLooper()).post {
                if (filled) listener.onAdLoaded(make()) else listener.onError(20001, "No fill")
            }
        }
    }
}

open class PAGRequest
