package com.braviria.internal

import android.content.Context
import com.braviria.Braviria
import com.braviria.internal.mediation.MediationAdapter
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.CoroutineContext

/**
 * Implementation of the [MediationAdapter] interface backed by the [Braviria] SDK.
 */
class BraviriaMediationAdapter : CoroutineScope, MediationAdapter, KoinComponent {
    /**
     * SupervisorJob keeps one failing child from cancelling the adapter's other coroutines.
     */
    override val coroutineContext: CoroutineContext =
        CoroutineName("MediationAdapter") + SupervisorJob() + AdScheduler.primaryDispatcher.value
    private val sdk = Braviria.getInstance()
    /**
     * SYNCHRONIZED runs each Koin lookup at most once across threads. Resolution waits until first
     * use, so construction never touches Koin.
     */
    internal val configLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinResolver(this))
    private val eventSinkLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, HttpClientProvider(this))
    private val revenueStatsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ResolveStatsLambda(this))
    private val started = AtomicBoolean(false)
    internal var impressionActivator: (() -> Unit)? = null

    init {
        // Starts immediately if the SDK is already initialized. The compareAndSet makes this check
        // and initialize() start the coroutine at most once between them.
        if (sdk.isInitialized && started.compareAndSet(false, true)) {
            launch(block = AdapterStartCoroutine(this))
        }
    }

    /**
     * @returns the SDK's Koin instance.
     */
    override fun getKoin(): Koin = KoinHolder.getKoinApp()

    /**
     * Initializes the SDK and, once it is initialized, starts the adapter's coroutine a single time.
     * @param context Any valid Android context
     * @param appKey The app key
     */
    override fun initialize(context: Context, appKey: String) {
        sdk.initialize(context, appKey)

        // Covers adapters created before initialization; the flag blocks a second start.
        if (sdk.isInitialized && started.compareAndSet(false, true)) {
            launch(block = AdapterStartCoroutine(this))
        }
    }

    override fun isInitialized(): Boolean = sdk.isInitialized

    override fun log(message: String, error: Throwable?) {
        when(error) {
            null -> LogChannel.ADAPTER.warn(AdapterLogMessage(message))
            else -> LogChannel.ADAPTER.warn(error, AdapterErrorMessage(message))
        }
    }

    /**
     * Updates the session revenue statistics and tracks the revenue event.
     */
    override fun trackRevenue(
        eventName: String,
        d: Double,
        params: Map<String, Any>
    ) {
        if (!sdk.isInitialized) {
            LogChannel.CORE.warn(SkippedTrackLogLambda)
            return
        }

        val sessionManager = revenueStatsLazy.value
        // Locking on the manager keeps the three updates consistent across concurrent callers.
        // Other writers must lock the same object.
        synchronized(sessionManager) {
            sessionManager.currentSession.apply {
                adsShown += 1
                maxPrice = Math.max(maxPrice, d)
                // Running value is (previous + d) / 2; for example, 0.4 then 0.2 gives 0.3. A
                // non-positive previous value is replaced by d.
                avgPrice = avgPrice.takeIf { it > 0.0 }?.let {
                    ((it + d) / 2)
                } ?: d
            }
        }

        // Tracking happens outside the lock.
        eventSinkLazy.value.track(AnalyticsEvent(eventName, params))
    }

    override fun setImpressionListeningActivator(onActivate: () -> Unit) {
        impressionActivator = onActivate
    }

    /**
     * enableDebug
     *
     * Set to true to enable detailed SDK logging, or to false to disable it.
     */
    override fun enableDebug(debug: Boolean)  {
        // Sets both the config flag and the diagnostics switch so they stay in step.
        sdk.config.debugEnabled = debug
        Diagnostics.isEnabled = debug
    }

    override fun getVersion() = sdk.version
}
