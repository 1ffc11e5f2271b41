/*
 * Base for per-network ad agents: the many SDK callback shapes from different ad networks all
 * funnel into a few core handlers for click, close, reward, show, load, failure and impression
 * revenue. Those handlers forward to a content listener and a load listener, both held only
 * through weak references, and mostly hand work to ThreadUtils tasks rather than acting inline. A
 * load runs from beginRequest into the subclass's requestAd and ends in onRequestSuccess,
 * onRequestFailed or onRequestTimeout, each of which tells the manager the request ended.
 * initManager should run first, because log and warning print nothing while manager is null.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.android.billingclient.api.w_2
import com.applovin.sdk.AppLovinAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.velvovik.internal.content.AdContentBase
import com.velvovik.internal.content.AdInfo2
import com.velvovik.internal.content.BannerRefresher
import com.velvovik.internal.impl.ActionTask
import com.velvovik.internal.impl.InvalidAdapter
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.ThreadUtils
import com.velvovik.sdk.nativead.NativeAd as NativeAd2
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.model.Placement
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.unity3d.services.banners.BannerView
import events.CallbackDispatcher as ListenerEvent
import org.slf4j.helpers.c_2
import text.LogFormat
import com.velvovik.internal.mediation.NetworkInfo2 as NetworkInfo
import java.lang.ref.WeakReference

/**
 * Subclasses supply requestAd and showAd; any subclass that calls initNetwork must also override
 * onMediationInitialized.
 */
abstract class MediationAgent(placementId: String) : AdBase(placementId, NetworkInfo2()), MediationListener {

    /**
     * Set by onAdShownNotPaid just before the show is reported, so listeners can tell a show whose
     * payment is still pending.
     */
    var isWaitForPayments: Boolean = false
    var isShowWithoutNetwork = true

    /** When the last ad loaded, and the failed loads since. */
    var loadedTime = 0L
    var failedAttempts = 0

    private val contentListenerRef = w_2(null, 1)

    private val loadListenerRef = w_2(null, 1)

    /**
     * Starts at -1.0 and is replaced only by initManager when the passed value is above -0.1;
     * onAdRevenuePaid divides it by 1000 to compare against per-impression revenue.
     */
    final override var cpm = -1.0

    fun log(message: String) = log(message, false)

    open fun onAdClicked(spot: InneractiveAdSpot?) = onAdClicked()

    open fun onAdClicked(ids: MBridgeIds?) = onAdClicked()

    open fun onAdClicked(info: AdInfo?) = onAdClicked()

    open fun onAdClicked(info: Placement?, bundle: AdInfo?) = onAdClicked()

    fun onAdClicked() {
        // Every click is dispatched to the listener's events, but bit 8 of state marks that the
        // first click was already sent to analytics.
        val listener = contentListener ?: return
        log("Click")
        ListenerEvent(listener.listener).dispatch(0, Unit)
        // Analytics event is sent only for the first click
        if (listener.state and 8 == 0) {
            listener.state = listener.state or 8
            listener.sendAnalyticsEvent("Click", this)
        }
    }

    open fun onAdDismissed(spot: InneractiveAdSpot?) = onAdClosed()

    open fun onAdDismissed() = onAdClosed()

    open fun onAdClosed() {
        val listener = contentListener ?: return

        // The listener is read now and handed to the task, so the delayed task gets it even if the
        // weak reference is cleared during the 200 ms wait.
        ThreadUtils.postOnBackgroundDelayed(
            200,
            ActionTask(this, 4, listener)
        )
    }

    open fun onAdRewarded(spot: InneractiveAdSpot?) = onAdCompleted()

    open fun onAdRewarded(placement: Placement?, info: AdInfo?) = onAdCompleted()

    open fun onAdRewarded() = onAdCompleted()

    fun onAdCompleted() {
        contentListener?.markCompleted()
    }

    fun onAdFailedToShow(error: Throwable) {
        // With no content listener the failure is only logged as a warning and reaches no
        // listener.
        val listener = contentListener
        if (listener != null) {
            ThreadUtils.postOnBackground(
                ActionTask(this, 12, listener, error, 1)
            )
            return
        }
        warning("Show failed skipped because Content Listener is Null")
    }

    open fun adClicked(ad: AppLovinAd?) = onAdClicked()

    open fun userRewardVerified(ad: AppLovinAd?, map: MutableMap<*, *>?) = onAdCompleted()

    open fun adReceived(ad: AppLovinAd?) = onAdLoaded()

    open fun adDisplayed(ad: AppLovinAd?) = onAdShown()

    open fun adHidden(ad: AppLovinAd?) = onAdClosed()

    open fun onAdShown() {
        contentListener?.reportShown(this)
    }

    open fun onAdShownNotPaid() {
        isWaitForPayments = true
        contentListener?.reportShown(this)
    }

    open fun onAdOpened() = onAdShown()

    open fun onAdShowed() = onAdShown()

    open fun onAdShow(ids: MBridgeIds?) = onAdShown()

    open fun onAdLoaded() {
        ThreadUtils.postOnBackground(
            ActionTask(this, 0, null)
        )
    }

    /**
     * Routes through the show-failure path, so it needs a content listener to have any effect.
     */
    fun onAdNotReadyToShow() {
        onAdFailedToShow(
            Error("Ad not ready")
        )
    }

    fun onAdFailedToLoad(errorCode: Int) = onAdFailedToLoad(null, errorCode, -1)

    /**
     * A delay of exactly 0 uses runOnBackground; any other value, including the default -1, uses
     * postOnBackground.
     */
    open fun onAdFailedToLoad(message: String?, errorCode: Int, delayInSeconds: Int = -1) {
        val task = DeferredCall(this, message, errorCode, delayInSeconds)
        if (delayInSeconds == 0) {
            ThreadUtils.runOnBackground(task)
        } else {
            ThreadUtils.postOnBackground(task)
        }
    }

    open fun onNativeAdLoaded(ad: NativeAd2) = onAdLoaded()

    open fun onRequestMainThread() {}

    open fun onBannerClick(view: BannerView?) = onAdClicked()

    open fun onBannerLoaded(view: BannerView?) = onAdLoaded()

    open fun onBannerShown(view: BannerView?) = onAdRevenuePaid()

    open fun onVideoAdClicked(ids: MBridgeIds?) = onAdClicked()

    open fun onClick(ids: MBridgeIds?) = onAdClicked()

    open fun onAdClick(campaign: Campaign?) = onAdClicked()

    open fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) = onAdClosed()

    open fun onLogImpression(ids: MBridgeIds?) = onAdRevenuePaid()

    open fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) = onAdLoaded()

    open fun onUnityAdsAdLoaded(placementId: String?) = onAdLoaded()

    open fun onUnityAdsShowStart(placementId: String?) = onAdShown()

    open fun onUnityAdsShowClick(placementId: String?) = onAdClicked()

    open fun onUserEarnedReward(item: PAGRewardItem?) = onAdCompleted()

    open fun onLoggingImpression(code: Int) = onAdRevenuePaid()

    fun onAdRevenuePaid(revenue: Double, precision: Int) {
        val listener = contentListener ?: return
        // Impression already tracked
        if (listener.state and AdContentBase.SHOWN_TRACKED != 0) return
        // A positive revenue builds AdInfo2 from the given revenue and precision; zero or negative
        // falls back to AdInfo2(this), the same info the no-argument overload uses.
        val info =  if (revenue > 0) {
            val cpmUSD = cpm / 1000.0
            if (cpmUSD - revenue > cpmUSD / 5) {
                log("Revenue fell more than 10%")
            }
            AdInfo2(
                getAdType(), getNetwork(),
                getIdentifier(), getCreativeIdentifier(), precision, revenue
            )
        } else {
            AdInfo2(this)
        }
        listener.trackImpression(this, info)
        val events = listener.listener
        // Only banner-refreshing listeners also receive event 6 with the impression info.
        if (events is BannerRefresher) {
            ListenerEvent(events).dispatch(6, info)
        }
    }

    fun onAdRevenuePaid() {
        val listener = contentListener ?: return
        // Impression already tracked
        if (listener.state and AdContentBase.SHOWN_TRACKED != 0) return
        val info = AdInfo2(this)
        listener.trackImpression(this, info)
        val events = listener.listener
        if (events is BannerRefresher) {
            ListenerEvent(events).dispatch(6, info)
        }
    }

    open fun onAdImpression() = onAdRevenuePaid()

    open fun onDestroyMainThread(target: Any) {}

    /**
     * The request still goes ahead without a load listener; the missing listener is only warned
     * about.
     */
    final override fun beginRequest() {
        super.beginRequest()
        if (loadListener == null)
            warning("Request listener not set")
        requestAd()
    }

    fun requestMainThread() {
        ThreadUtils.postOnMain(
            ActionTask(this, 11, null)
        )
    }

    abstract fun requestAd()

    abstract fun showAd(activity: Activity)

    /**
     * Prefers the manager's context when it is an Activity, then the last activity from the
     * context service, and throws ActivityNotFoundException when neither is available.
     */
    fun findActivity(): Activity {
        val context = manager?.context
        if (context is Activity) return context
        return Services.contextService.lastActivity.get()
            ?: throw ActivityNotFoundException()
    }

    /**
     * Falls back to the context service's context when there is no manager.
     */
    val context: Context
        get() = manager?.context ?: Services.contextService.getContext()

    override fun disposeAd() {
        super.disposeAd()
        // Clearing both listeners here means later callbacks on this agent find null and return
        // early.
        contentListener = null
        loadListener = null
        log("Disposed", true)
    }

    fun destroyMainThread(target: Any?) {
        // A null target is ignored; any Throwable from the blocking main-thread call is caught and
        // logged as a warning instead of propagating.
        if (target != null) try {
            ThreadUtils.runBlockingOnMain(
                15L,
                ActionTask(this, 22, target)
            )
        } catch (e: Throwable) {
            warning("$e")
        }
    }

    override fun onMediationInitialized(wrapper: MediationAdapter) {
        // The base version always throws, so initNetwork's callbacks only work in a subclass that
        // overrides this.
        throw NotImplementedError()
    }

    fun initNetwork(net: String) {
        // Three outcomes: no adapter gives an InvalidAdapter with "Not found", an initialized
        // adapter answers at once, and otherwise the adapter is initialized with this agent passed
        // as its listener.
        val adapter = Services.mediation.loadAdapter(net)
        if (adapter == null) {
            onMediationInitialized(InvalidAdapter(net, "Not found"))
        } else if (adapter.isInitialized()) {
            onMediationInitialized(adapter)
        } else {
            log("Wait end of initialization $net")
            adapter.initialize(this)
        }
    }

    /**
     * Stored as a WeakReference, so the agent does not keep the listener alive, and the getter
     * returns null once it has been collected.
     */
    internal var loadListener: LoadListener?
        get() = (loadListenerRef.c as WeakReference<*>?)?.get() as LoadListener?
        set(value) {
            loadListenerRef.c = if (value != null) WeakReference(value) else null
        }

    internal var contentListener: AdContentBase?
        get() = (contentListenerRef.c as WeakReference<*>?)?.get() as AdContentBase?
        set(value) {
            contentListenerRef.c = if (value != null) WeakReference(value) else null
        }

    fun setFooterECPM() {
        // -0.1 is a value initManager will not overwrite, because it only accepts cpm above -0.1;
        // with the default -1.0, initManager(…, -1.0, …) likewise leaves cpm unchanged.
        cpm = -0.1
        setPriceAccuracy(2)
    }

    internal open fun initManager(manager: AgentListener, cpm: Double, netInfo: NetworkInfo) {
        // Resets the previous error before a new manager and network info are attached.
        error = ""
        this.manager = manager
        this.networkInfo = netInfo
        if (cpm > -0.1) {
            this.cpm = cpm
        }
    }

    open fun isAdCached(): Boolean {
        return statusCode == 3
    }

    final override fun onRequestTimeout() {
        super.onRequestTimeout()
        log("Load timeout", true)
        manager?.onRequestEnded(this)
        loadListener?.onAgentFailed(this)
    }

    fun onRequestSuccess() {
        val manager1 = manager
        if (manager1 != null && Services.debugLogging) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                LogFormat.concat(
                    manager1.logPrefix(), " [", (networkInfo as NetworkInfo2).getFullName(), "] ",
                    "Loaded [$lastResponseTime ms]"
                )
            )
        }
        // A status of 71 is kept as it is, so isAdCached is false and the success turns into an
        // onRequestFailed with "Loaded but not cached".
        if (statusCode != 71) {
            error = ""
            statusCode = 3
        }

        // The load time is recorded and failedAttempts reset even on the not-cached path below.
        loadedTime = System.currentTimeMillis()
        failedAttempts = 0

        if (isAdCached()) {
            manager?.onRequestEnded(this)
            loadListener?.onAgentLoaded(this)
        } else {
            onRequestFailed("Loaded but not cached", 0, -1)
        }
    }

    final override fun onRequestFailed(message: String, errorCode: Int, delayInSeconds: Int) {
        val manager1 = manager
        if (manager1 != null && Services.debugLogging) {
            Log.println(
                Log.VERBOSE, "CAS.AI",
                LogFormat.concat(
                    manager1.logPrefix(), " [", (networkInfo as NetworkInfo2).getFullName(), "] ",
                    LogFormat.startBuilder("Failed to load: ", message, " [")
                        .append(lastResponseTime).append(" ms]").toString()
                )
            )
        }
        // The base class handles the failure first, then the manager is told the request ended
        // before any listener is notified.
        super.onRequestFailed(message, errorCode, delayInSeconds)
        manager?.onRequestEnded(this)
        val listener = contentListener
        // Both listeners are read once into locals; the local loadListener is what receives
        // onAgentFailed after the disposal branch.
        val loadListener = this.loadListener
        // A banner with a live content listener skips straight to onAgentFailed; anything else
        // with a content listener gets a show error and returns without telling the load listener,
        // and with no content listener the agent is disposed before onAgentFailed.
        if (this !is BannerAdapter || listener == null) {
            if (listener != null) {
                listener.onShowError(
                    this,
                    when (errorCode) {
                        // Error code 2 is reported as an Error; every other code is reported as an
                        // IllegalStateException carrying the same message.
                        2 -> Error(message)
                        else -> IllegalStateException(message)
                    }
                )
                return
            }
            c_2.disposeAd(this)
        }
        loadListener?.onAgentFailed(this)
    }

    fun logAnalytics(eventName: String, content: Bundle) {
        val analytics = Services.analytics
        // Events are dropped whenever bit 8 is set in the analytics flags.
        if (analytics.flags and 8 != 8) {
            analytics.logEvent(content, eventName)
        }
    }

    fun log(message: String, isError: Boolean) {
        val currentLayer = manager
        if (currentLayer != null && Services.debugLogging) {
            // The isError flag only raises output from DEBUG to VERBOSE; nothing is printed unless
            // debug logging is on and a manager is set.
            val level = if (isError) Log.VERBOSE else Log.DEBUG
            Log.println(level, "CAS.AI",
                LogFormat.concat(
                    currentLayer.logPrefix(), " [",
                    (networkInfo as NetworkInfo2).getFullName(), "] ", message
                )
            )
        }
    }

    fun warning(message: String) {
        val manager1 = manager
        // Warnings print regardless of debug logging, but still need a manager for the log prefix.
        if (manager1 != null) {
            Log.println(
                Log.WARN, "CAS.AI",
                LogFormat.concat(
                    manager1.logPrefix(), " [", (networkInfo as NetworkInfo2).getFullName(), "] ",
                    message
                )
            )
        }
    }
}
