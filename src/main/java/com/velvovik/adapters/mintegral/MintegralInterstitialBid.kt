/*
 * One agent serves three ad kinds, chosen by type: 0 is a Mintegral bid interstitial, 1 is a
 * Mintegral bid rewarded video, and 2 is a Vungle ad loaded from a payload string. request holds
 * MBridgeIds for types 0 and 1 and the payload String for type 2. adHandler holds whatever the
 * load created, and isAdCached, showAd and disposeAd cast it back according to type. The Mintegral
 * kinds are built on the main thread via requestMainThread and onRequestMainThread, while type 2
 * is built directly in requestAd. Callbacks from both SDKs are translated into the base class's
 * loaded, shown, closed, clicked, revenue and failure events.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import androidx.annotation.WorkerThread
import com.velvovik.mediation.MediationAgent
import com.moloco.sdk.internal.publisher.s_2
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.ads.p_2
import com.vungle.ads.v_2
import com.vungle.ads.x_2
import errors.AdErrorHandler
import java.io.Serializable

/**
 * @param type
 * 0 - Interstitial
 * 1 - Rewarded
 * 2 - Vungle ad, created with an id and a bid payload
 */
internal open class MintegralInterstitialBid : MediationAgent, NewInterstitialListener, RewardVideoListener,
    v_2 {

    /**
     * Constructor for the Mintegral kinds. Type 1 turns off showing without network, and other
     * values keep the base default.
     */
    constructor(ids: MBridgeIds, type: Int) : super(ids.unitId) {
        this.type = type
        request = ids
        when (type) {
            1 -> isShowWithoutNetwork = false
        }
    }

    /**
     * Constructor for type 2; request keeps the payload string passed later to load.
     */
    constructor(id: String, request: String) : super(id) {
        this.type = 2
        this.request = request
        isWaitForPayments = true
    }

    private val type: Int
    protected val request: Serializable
    /**
     * Set only during loading, and cleared in disposeAd; its runtime class depends on type.
     */
    protected var adHandler: Any? = null

    @WorkerThread
    override fun requestAd() {
        // Both Mintegral kinds must be built on the main thread, and any other type loads
        // immediately on the calling thread.
        when (type) {
            0 -> requestMainThread()
            1 -> requestMainThread()
            else -> {
                val vungle = x_2(context.applicationContext, placementId)
                // The listener is attached before load so that no load callback is missed.
                vungle.setAdListener(this)
                vungle.load(request as String)
                adHandler = vungle
            }
        }
    }

    override fun onRequestMainThread() {
        when (type) {
            0 -> {
                val ids = request as MBridgeIds
                val interstitialVideoHandler = MBBidNewInterstitialHandler(
                    context, ids.placementId, ids.unitId
                )
                interstitialVideoHandler.setInterstitialVideoListener(this)
                // Each handler stays in adHandler so that later callbacks can read the creative id
                // and showAd can call it.
                interstitialVideoHandler.loadFromBid(ids.bidToken)
                adHandler = interstitialVideoHandler
            }
            1 -> {
                val ids = request as MBridgeIds
                val rewardVideoHandler = MBBidRewardVideoHandler(
                    context, ids.placementId, ids.unitId
                )
                rewardVideoHandler.setRewardVideoListener(this)
                rewardVideoHandler.loadFromBid(ids.bidToken)
                adHandler = rewardVideoHandler
            }
        }
    }

    /**
     * Campaign success is ignored, and the interstitial counts as loaded only when
     * onResourceLoadSuccess arrives.
     */
    override fun onLoadCampaignSuccess(ids: MBridgeIds?) {
    }

    override fun onResourceLoadSuccess(ids: MBridgeIds?) {
        // Interstitial resources are ready; the creative id comes from the stored handler, or is
        // null if it was disposed.
        val handler = adHandler as MBBidNewInterstitialHandler?
        setCreativeIdentifier(handler?.creativeIdWithUnitId)
        onAdLoaded()
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds?) {
        // The rewarded video is ready, and is reported the same way as the interstitial path.
        val handler = adHandler as MBBidRewardVideoHandler?
        setCreativeIdentifier(handler?.creativeIdWithUnitId)
        onAdLoaded()
    }

    override fun onLoadSuccess(paramMBridgeIds: MBridgeIds?) {
    }

    override fun onResourceLoadFail(paramMBridgeIds: MBridgeIds?, paramString: String?) {
        val (code, message) = s_2.parseLoadError(paramString)
        onAdFailedToLoad(message, code)
    }

    override fun onVideoLoadFail(paramMBridgeIds: MBridgeIds?, paramString: String?) {
        val (code, message) = s_2.parseLoadError(paramString)
        onAdFailedToLoad(message, code)
    }

    /**
     * Either handler type reports the SDK message wrapped in an Exception.
     */
    override fun onShowFail(paramMBridgeIds: MBridgeIds?, paramString: String?) {
        when (adHandler) {
            is MBBidNewInterstitialHandler -> {
                onAdFailedToShow(Exception(paramString))
            }
            else -> {
                onAdFailedToShow(Exception(paramString))
            }
        }
    }

    override fun onAdClose(paramMBridgeIds: MBridgeIds?, paramRewardInfo: RewardInfo?) {
        // For rewarded ads the completion is reported before the close, and only when the view
        // finished, so a skipped video closes without a reward.
        if (type == 1) {
            if (paramRewardInfo?.isCompleteView == true) {
                onAdCompleted()
            }
            onAdClosed()
        }else{
            // Non-rewarded closes defer to the inherited onAdClose.
            super.onAdClose(paramMBridgeIds, paramRewardInfo)
        }
    }

    override fun onAdCloseWithNIReward(paramMBridgeIds: MBridgeIds?, paramRewardInfo: RewardInfo?) {
    }

    override fun onEndcardShow(paramMBridgeIds: MBridgeIds?) {
        if (type == 1) {
        }
    }

    override fun onVideoComplete(paramMBridgeIds: MBridgeIds?) {
        if (type == 1) {
        }
    }

    /**
     * The callbacks from here through onAdFailedToPlay come from the type 2 ad, which reports its
     * own creative id.
     */
    override fun onAdLoaded(baseAd: BaseAd) {
        setCreativeIdentifier(baseAd.creativeId)
        onAdLoaded()
    }

    override fun onAdStart(baseAd: BaseAd) {
        onAdShown()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        onAdClosed()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        onAdClicked()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // An impression is what triggers the revenue event for type 2.
        onAdRevenuePaid()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        AdErrorHandler.reportLoadError(this, adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        when (adError.code) {
            // These three codes are reported as a plain Error that carries only the message, and
            // every other code passes the VungleError itself.
            10015, 10038, 307 -> {
                onAdFailedToShow(Error(adError.errorMessage))
            }
            else ->
                onAdFailedToShow(adError)
        }
    }

    override fun isAdCached(): Boolean {
        // Readiness needs both the base cached state and a handler stored for the current type.
        return when (type) {
            0 -> {
                super.isAdCached() && (adHandler as MBBidNewInterstitialHandler?) != null
            }
            1 -> {
                super.isAdCached() && (adHandler as MBBidRewardVideoHandler?) != null
            }
            else -> {
                super.isAdCached() && (adHandler as p_2?) != null
            }
        }
    }

    override fun showAd(activity: Activity) {
        when (type) {
            0 -> {
                val interstitialVideoHandler = adHandler as MBBidNewInterstitialHandler?
                if (interstitialVideoHandler != null && interstitialVideoHandler.isBidReady) {
                    try {
                        interstitialVideoHandler.showFromBid()
                    } catch (e: Throwable) {
                        // A throwable whose message is exactly "network exception" counts as not
                        // ready, and any other throwable counts as a show failure.
                        if (e.message != "network exception") onAdFailedToShow(e)
                        else onAdNotReadyToShow()
                    }
                } else {
                    onAdNotReadyToShow()
                }
            }
            1 -> {
                val rewardVideoHandler = adHandler as MBBidRewardVideoHandler?
                if (rewardVideoHandler != null && rewardVideoHandler.isBidReady) {
                    try {
                        rewardVideoHandler.showFromBid()
                    } catch (e: Throwable) {
                        if (e.message != "network exception") onAdFailedToShow(e)
                        else onAdNotReadyToShow()
                    }
                } else {
                    onAdNotReadyToShow()
                }
            }
            else -> {
                val vungle = adHandler as p_2?
                if (vungle == null) {
                    onAdNotReadyToShow()
                } else {
                    vungle.play(activity)
                }
            }
        }
    }

    override fun disposeAd() {
        when (type) {
            0 -> {
                super.disposeAd()
                (adHandler as MBBidNewInterstitialHandler?)?.setInterstitialVideoListener(null)
                adHandler = null
            }
            1 -> {
                super.disposeAd()
                (adHandler as MBBidRewardVideoHandler?)?.setRewardVideoListener(null)
                adHandler = null
            }
            else -> {
                super.disposeAd()
                // The type 2 handler is only dereferenced, without a listener reset.
                adHandler = null
            }
        }
    }

    private fun onBidLoaded(ids: MBridgeIds?) {
    }

    private fun onBidPrepared(ids: MBridgeIds?) {
    }

    private fun onBidFailed(ids: MBridgeIds?) {
    }

    private fun onBidExpired(ids: MBridgeIds?) {
    }
}
