package com.velvovik.internal.services

import android.app.Application
import ads.mediation.bridge.AdapterRegistry
import com.velvovik.internal.consent.ConsentFlow
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.PrivacySettings
import com.velvovik.sdk.base.ThreadUtils
import consentflow.ConsentRequest
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentLinkedQueue

/** The mediation SDK's process-wide state: flags, context, registry, privacy, analytics and totals. */
object Services {
    @JvmField @Volatile var debugMode = false
    /**
     * Aliases that all read debugMode.
     */
    val isDebug get() = debugMode
    val isDebugMode get() = debugMode
    val debugLog get() = debugMode
    val debugLogging get() = debugMode

    /** 2: session set up, 4: test ads, 8: test device, 0x10: debug forced by a system property. */
    @JvmField @Volatile var flags = 0

    /**
     * Infix and binds tighter than ==, so this tests bit 4 of the flags.
     */
    fun isTestMode() = flags and 4 == 4
    fun isDemoMode() = isTestMode()
    fun isDemoAdMode() = isTestMode()

    @JvmField val metadata = HashMap<String, String>()
    val metaData get() = metadata

    /**
     * Starts with no application. waitActivity refuses to queue until a service that has one
     * replaces it.
     */
    @JvmField var contextService = ContextService(null, null)
    val contextHolder get() = contextService
    val application get() = contextService
    val activityProvider get() = contextService
    val lifecycleTracker get() = contextService
    val deviceInfo get() = contextService

    @JvmField var networkState = NetworkStateManager(null, null)
    val network get() = networkState
    val connectionHandler get() = networkState

    @JvmField val adapterRegistry = AdapterRegistry(8)
    val adapters get() = adapterRegistry
    val bridge get() = adapterRegistry
    val manager get() = adapterRegistry
    val mediation get() = adapterRegistry
    val mediationManager get() = adapterRegistry

    /** Networks whose initialization waits until another one unlocks them. */
    @JvmField var lockedNetworks: ArrayList<String>? = null
    val networks get() = this

    /**
     * Held weakly, so a manager the app let go leaves an entry whose get() returns null.
     */
    @JvmField val managers = HashMap<String, WeakReference<ManagerImpl>>()
    @JvmField var userID = ""
    @JvmField val userInfo = UserInfo()
    @JvmField val analytics = Analytics()
    @JvmField val privacy = PrivacySettings()
    val privacySettings get() = privacy
    @JvmField val consentFlow = ConsentFlow()
    @JvmField var returnToAppAd: ReturnToAppAd? = null

    /** The base interval of ad requests in ms; the remote configuration may change it. */
    @JvmField var requestTimeout = 30000

    @JvmField var impressionDepth = 0
    /** Revenue totals in millionths of a CPM. */
    @JvmField var impressionRevenue = 0L
    /**
     * bundleRevenue uses the same unit, millionths.
     */
    @JvmField var bundleRevenue = 0L
    val revenueMicros get() = impressionRevenue

    /**
     * At least two decimals and at most five: 1.5 prints 1.50, and 0.123456 prints 0.12346.
     */
    @JvmField val formatForPrice = DecimalFormat("0.00###")

    private val postponed = ConcurrentLinkedQueue<Runnable>()

    fun isPaused() = contextService.paused

    /** Runs [task] on the background thread: from another thread it is posted there and true returned. */
    fun postIfNeeded(task: Runnable): Boolean {
        // false means the caller is already on the background thread and goes on with the task
        // itself.
        if (ThreadUtils.backgroundHandler.looper.isCurrentThread) return false
        ThreadUtils.postOnBackground(task)
        return true
    }

    /** While the app is paused a request waits; it is posted again once an activity resumes. */
    fun shouldPostpone(task: Runnable): Boolean {
        // Tasks queue only while paused. onResumed posts them in the order they came.
        if (!isPaused()) return false
        postponed.add(task)
        return true
    }

    fun isPostponed(task: Runnable) = shouldPostpone(task)

    /** Queues [call] until an activity resumes; false when no application is known to tell of one. */
    fun waitActivity(call: Runnable): Boolean {
        // Without an application no resume would ever drain the queue, so nothing is queued.
        if (contextService.application == null) return false
        postponed.add(call)
        return true
    }

    internal fun onResumed() {
        // Drains until poll returns null. Tasks added during the loop are posted in the same pass.
        while (true) ThreadUtils.postOnBackground(postponed.poll() ?: return)
    }

    /** Banners wait out the trial ad-free time, in ms. */
    fun getBannerDelay(): Int = contextService.adFreeTimeLeft()

    /** Sets the consent flow's pending request from the builder's options. */
    fun applyOptions(options: ConsentRequest) {
        // Replaces any request still pending.
        consentFlow.pendingRequest = options
    }
}

/** What the SDK knows of the user, from the remote configuration. */
class UserInfo {
    @JvmField var ipv4: String? = null
    @JvmField var ipv6: String? = null
    @JvmField var countryIso3: String? = null
    @JvmField var segment: String? = null
    @JvmField var cohort: String? = null
    @JvmField var includedTags: HashSet<String>? = null
    @JvmField var excludedTags: HashSet<String>? = null
    @JvmField var customTags: HashSet<String>? = null
}
