/*
 * Base for ad objects that load a bid, track it through AdState and show it in BraviriaActivity.
 * load checks SDK initialization and config readiness before handing the request to the SDK-wide
 * ads repository, and show then reads bid and starts the activity with a parcelled callback.
 * release, reportLoss and reportCancel send at most one loss report and one release to the
 * repository, each guarded by its own atomic flag.
 */
package com.braviria.internal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.braviria.Braviria
import com.braviria.ads.AdLoadCallback
import com.braviria.ads.AdRequest
import com.braviria.ads.Advertising
import com.braviria.internal.ads.ui.BraviriaActivity
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

internal abstract class AdController : Advertising, KoinComponent {

    internal var listener: AdCallback? = null
    /**
     * bid and state are volatile because load and canShowAd touch them without the lock that show
     * and release hold.
     */
    @Volatile internal var bid: Bid? = null
    @Volatile internal var state: AdState = AdState.NEW

    override fun getKoin(): Koin = KoinHolder.getKoinApp()

    /**
     * These lazy holders are built from providers that receive this controller. The adsRepository
     * here is the controller's own, while load uses the one held by BraviriaImpl.
     */
    internal val adsRepository = lazy(LazyThreadSafetyMode.SYNCHRONIZED, AdsRepositoryProvider(this))
    private val configStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ConfigStoreProvider(this))
    internal val sharedState = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SharedStateProvider(this))

    abstract fun getAdType(): AdType

    /**
     * Each of cleanupDone and lossReported gates one report method. Once set, neither flag is
     * reset anywhere in this class.
     */
    private val cleanupDone = AtomicBoolean(false)
    internal val destroyed = AtomicBoolean(false)
    internal val clickTracked = AtomicBoolean(false)
    private val lossReported = AtomicBoolean(false)

    fun load(request: AdRequest?, callback: AdLoadCallback) {
        val app = Braviria.getInstance() as BraviriaImpl
        // Both early exits deliver the error through SdkDispatchers.post instead of calling the
        // callback directly, and they leave state unchanged.
        if (!app.initialized.get()) {
            val error = NotInitializedError()
            Telemetry.ADS.logError(error, NotInitializedMessage)
            SdkDispatchers.post(NotInitializedCallback(callback, error))
            return
        }

        if (!configStore.isReady()) {
            val error = ConfigNotReadyError()
            Telemetry.ADS.logError(error, ConfigNotReadyMessage)
            SdkDispatchers.post(ConfigNotReadyCallback(callback, error))
            return
        }

        state = AdState.LOADING
        app.adsRepository.value.loadAd(
            this.getAdType(),
            request,
            LoadCallbackAdapter(callback, this),
        )
    }

    override fun canShowAd(): Boolean = state == AdState.READY && bid != null

    override fun release() = synchronized(this) {
        // A bid that reached READY but was never shown is reported as a loss with SKIP_SHOWING
        // before the release.
        if (state == AdState.READY) reportLoss(LossReason.SKIP_SHOWING)
        reportCancel()
        listener = null
    }

    @Synchronized
    override fun show(activity: Activity) {
        // NEW, LOADING and READY all fall through, so whether showing goes ahead depends only on
        // bid being set.
        when (state) {
            AdState.SHOWING -> { listener?.onAdError(AlreadyShowingError()); return }
            AdState.FINISHED -> { listener?.onAdError(AlreadyFinishedError()); return }
            AdState.ERROR -> { listener?.onAdError(FailedStateError()); return }
            else -> {}
        }

        val currentBid = bid ?: run {
            state = AdState.ERROR
            listener?.onAdError(NoBidError())
            return
        }

        state = AdState.SHOWING
        val request = ContentStarter(currentBid.bidId, currentBid.withOmidSdk)
        val callback = ShowCallback(this, listener)
        val extras = Bundle()
        extras.putString("fragment", request.fragmentClass.name)
        extras.putParcelable("activity_settings", request.activitySettings)
        val data = request.data
        // The callback travels inside the nested "data" bundle so that BraviriaActivity can report
        // back, which requires it to be Parcelable.
        data.putParcelable("callback", callback)
        extras.putBundle("data", data)
        val intent = Intent(activity, BraviriaActivity::class.java)
        intent.putExtra("extras", extras)
        activity.startActivity(intent)
    }

    internal fun reportCancel() {
        // The flag is taken before the bid check, so a call made while bid is null still uses up
        // the single release.
        if (!cleanupDone.compareAndSet(false, true)) return
        val currentBid = bid ?: return
        adsRepository.value.releaseAd(currentBid.bidId)
    }

    internal fun reportLoss(reason: LossReason) {
        val currentBid = bid
        // As in reportCancel, the compareAndSet runs first, so a null bid still consumes the one
        // allowed loss report.
        if (!lossReported.compareAndSet(false, true) || currentBid == null) return
        adsRepository.value.reportLoss(reason, currentBid.bidId, currentBid.lossUrls, currentBid.serverPayload)
    }
}
