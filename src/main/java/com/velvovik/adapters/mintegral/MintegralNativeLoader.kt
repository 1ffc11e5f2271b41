/*
 * Loads one native ad by bid token and exposes it as a banner view. requestAd moves to the main
 * thread, where onRequestMainThread builds an MBBidNativeHandler with this loader as its listener
 * and starts bidLoad. On success the creative id is recorded, and the first campaign is wrapped in
 * MintegralNativeAd together with the handler and this loader, which also serves as the media view
 * listener. The resulting nativeView is what view returns. disposeAd passes the native ad to
 * destroyMainThread, whose override calls its destroy.
 */
package com.velvovik.adapters.mintegral

import android.view.View
import androidx.annotation.WorkerThread
import com.velvovik.mediation.BannerAdapter
import com.velvovik.sdk.base.ThreadUtils
import com.velvovik.sdk.nativead.CASNativeView
import com.moloco.sdk.internal.publisher.s_2
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.OnMBMediaViewListener

internal class MintegralNativeLoader(private val ids: MBridgeIds) :
    BannerAdapter(ids.unitId), NativeListener.NativeAdListener, OnMBMediaViewListener {

    init {
        isWaitForPayments = true
    }

    var bidHandler: MBBidNativeHandler? = null
    var nativeAd: MintegralNativeAd? = null
    var nativeView: CASNativeView? = null

    override val view: View?
        get() = nativeView

    @WorkerThread
    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val properties = MBBidNativeHandler.getNativeProperties(ids.placementId, ids.unitId).apply {
            // Asks the SDK for a single ad with video allowed, which matches only list[0] being
            // used later.
            put("ad_num", 1)
            put("videoSupport", true)
        }
        // Uses the application context, and sets the listener before bidLoad so that load
        // callbacks arrive here.
        bidHandler = MBBidNativeHandler(properties, context.applicationContext).apply {
            setAdListener(this@MintegralNativeLoader)
            bidLoad(ids.bidToken)
        }
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        // Only a MintegralNativeAd target needs its own destroy, which unregisters views and
        // releases the handler.
        if (target is MintegralNativeAd) {
            target.destroy()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        // The native ad is destroyed on the main thread, and both references are cleared so that
        // view returns null.
        destroyMainThread(nativeAd)
        nativeAd = null
        nativeView = null
    }

    override fun onAdLoaded(list: MutableList<Campaign>?, i: Int) {
        // A null or empty campaign list is reported as a load failure with code 3.
        if (list == null || list.isEmpty()) {
            onAdFailedToLoad(3)
            return
        }
        val handler = bidHandler
        setCreativeIdentifier(handler?.creativeIdWithUnitId)
        // The native ad and its view are built on the main thread 10 ms later. Only the first
        // campaign is used, and the view's build reports the load.
        ThreadUtils.postOnMainDelayed(10) {
            nativeAd = MintegralNativeAd(list[0], bidHandler, this).also { nativeView = it.createAdView(this, size) }
        }
    }

    override fun onAdLoadError(s: String) {
        // The raw SDK error string is split into a code and a message before it is reported.
        val (code, message) = s_2.parseLoadError(s)
        onAdFailedToLoad(message, code)
    }

    override fun onAdFramesLoaded(list: MutableList<Frame>?) {
    }

    override fun onStartRedirection(paramCampaign: Campaign?, paramString: String?) {
    }

    override fun onFinishRedirection(paramCampaign: Campaign?, paramString: String?) {
    }

    override fun onRedirectionFailed(paramCampaign: Campaign?, paramString: String?) {
    }

    override fun onVideoStart() {
    }

    override fun onEnterFullscreen() {
    }

    override fun onExitFullscreen() {
    }

    override fun onVideoAdClicked(paramCampaign: Campaign?) {
    }
}
