/*
 * Lets one object serve as whichever SDK callback it is registered as, by implementing many
 * listener interfaces at once. Each instance captures an integer kind, a target and an arg at
 * construction. When any callback method fires, it casts target and arg to the types its branch
 * expects and forwards them, with the callback's own parameters, to a static helper. Only methods
 * that branch on kind read that field; the rest ignore it. A kind, target or arg that does not
 * match the branch the callback takes fails at the cast.
 */
package app.callbacks

import app.rtl.MraidJs
import app.values.MraidAdView
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.applovin.mediation.adapters.MolocoMediationAdapter
import com.prilarex.payments.PaymentSystem
import com.velvovik.internal.integration.f_2
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.yandex.div.core.view2.errors.c_2

import games.my.mrgs.MRGSDevice
import games.my.mrgs.internal.utils.DeviceUtils
import games.my.mrgs.utils.optional.Consumer

import io.bidmachine.AdRequest
import io.bidmachine.utils.lazy.LazyValue

import java.io.File
import java.util.Date

/**
 * Kind, target and arg must be paired when constructing. For example, kind 12 needs an
 * AnalyticsListener.EventTime target and a CueGroup arg. Each branching method has an else branch,
 * so an unlisted kind still runs that method's fallback helper.
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
) : FileDownloadTask.Callback,
    OnUserEarnedRewardListener,
    MolocoInitializationListener,
    PurchasesResponseListener,
    PaymentSystem.PurchasesResponseListener,
    ViewIndexingTrigger.OnShakeListener,
    SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent,
    DefaultTrackSelector.TrackInfo.Factory,
    Continuation<Any?, Any?>,
    MraidJs,
    MRGSDevice.CallbackOpenUDID,
    LazyValue {

    /**
     * Runs for each listener passed in as obj. Kinds 9, 10 and 12 to 18 each pick a helper by the
     * type of arg. Every other value, such as 11 or 19, falls through to the VideoSize branch. So
     * kind 11 would try to cast arg to VideoSize.
     */
    override fun invoke(obj: Any?) {
        when (kind) {
            9 -> {
                DefaultAnalyticsCollector.z(target as AnalyticsListener.EventTime, arg as AudioAttributes, obj as AnalyticsListener)
            }
            10 -> {
                DefaultAnalyticsCollector.Z(target as AnalyticsListener.EventTime, arg as PlaybackParameters, obj as AnalyticsListener)
            }
            12 -> {
                DefaultAnalyticsCollector.c0(target as AnalyticsListener.EventTime, arg as CueGroup, obj as AnalyticsListener)
            }
            13 -> {
                DefaultAnalyticsCollector.D(target as AnalyticsListener.EventTime, arg as Player.Commands, obj as AnalyticsListener)
            }
            14 -> {
                DefaultAnalyticsCollector.n(target as AnalyticsListener.EventTime, arg as TrackSelectionParameters, obj as AnalyticsListener)
            }
            15 -> {
                DefaultAnalyticsCollector.g0(target as AnalyticsListener.EventTime, arg as List<*>, obj as AnalyticsListener)
            }
            16 -> {
                DefaultAnalyticsCollector.T(target as AnalyticsListener.EventTime, arg as Tracks, obj as AnalyticsListener)
            }
            17 -> {
                DefaultAnalyticsCollector.F(target as AnalyticsListener.EventTime, arg as DeviceInfo, obj as AnalyticsListener)
            }
            18 -> {
                DefaultAnalyticsCollector.X(target as AnalyticsListener.EventTime, arg as Metadata, obj as AnalyticsListener)
            }
            else -> {
                // Fallback for every kind not matched above, so arg must be a VideoSize here.
                DefaultAnalyticsCollector.M(target as AnalyticsListener.EventTime, arg as VideoSize, obj as AnalyticsListener)
            }
        }
    }

    /**
     * Play Billing query callback: kind 3 treats target as an ArrayList; any other kind treats it
     * as a billing client. Both pass the stored listener and the raw result and list through,
     * nulls included.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult?, list: List<*>?) {
        when (kind) {
            3 -> {
                PaymentSystem.invokeHandlePurchasesResult(target as ArrayList<*>, arg as PaymentSystem.PurchasesResponseListener, billingResult, list)
            }
            else -> {
                PaymentSystem.invokeQueryPurchasesSubs(target as com.android.billingclient.api.a_2, arg as PaymentSystem.PurchasesResponseListener, billingResult, list)
            }
        }
    }

    /**
     * Ignores kind: target must be the collector and arg the Player, with the flags of the
     * finished iteration passed along.
     */
    override fun invoke(obj: Any?, flagSet: FlagSet?) {
        DefaultAnalyticsCollector.W(target as DefaultAnalyticsCollector, arg as Player, obj as AnalyticsListener, flagSet)
    }

    /**
     * PaymentSystem's own listener variant ignores kind. Target and arg are cast to nullable
     * types, so null values reach the helper instead of failing here.
     */
    override fun onQueryPurchasesResponse(list: List<com.android.billingclient.api.Purchase>) {
        PaymentSystem.invokePurchasesUpdated(target as PaymentSystem?, arg as List<*>?, list)
    }

    /**
     * Looks the name up through the integration's e field, passing the error collector to the
     * lookup. Returns null when the lookup finds nothing, otherwise that entry's value.
     */
    override fun getStoredValue(storedValueName: String): Any? {
        val integration = target as f_2
        val errorCollector = arg as c_2
        val storedValue: MraidAdView? =
            (integration.e as com.yandex.div.core.expression.storedvalues.a_2).a(storedValueName, errorCollector)
        return storedValue?.getValue()
    }

    /**
     * Kind 20 passes an IntArray arg; any other kind passes a possibly null String arg to a
     * different helper. The result list comes back unchanged.
     */
    override fun create(i: Int, trackGroup: TrackGroup?, iArr: IntArray?): List<*> {
        when (kind) {
            20 -> {
                return DefaultTrackSelector.b(target as DefaultTrackSelector.Parameters, arg as IntArray, i, trackGroup, iArr)
            }
            else -> {
                return DefaultTrackSelector.e(target as DefaultTrackSelector.Parameters, arg as String?, i, trackGroup, iArr)
            }
        }
    }

    /**
     * Runs inside the synchronization guard: kind 7 passes an Iterable arg; every other kind
     * passes a HashMap. Both may be null.
     */
    override fun execute(): Any? {
        when (kind) {
            7 -> {
                return Uploader.e(target as Uploader, arg as Iterable<*>?)
            }
            else -> {
                return Uploader.h(target as Uploader, arg as HashMap<*, *>?)
            }
        }
    }

    /**
     * Ignores kind; arg must be a non-null Double, since a null arg fails the cast.
     */
    override fun get(): Any? {
        return AdRequest.a(target as String, arg as Double)
    }

    /**
     * Ignores kind; forwards the downloaded file, which may be null, with the stored handler and
     * model.
     */
    override fun onComplete(file: File?) {
        ModelManager.TaskHandler.Companion.b(target as ModelManager.TaskHandler, arg as Model, file)
    }

    /**
     * Forwards the Moloco init status together with the adapter and completion listener captured
     * at construction.
     */
    override fun onMolocoInitializationStatus(status: MolocoInitStatus?) {
        MolocoMediationAdapter.f(target as MolocoMediationAdapter?, arg as MaxAdapter.OnCompletionListener?, status)
    }

    override fun onShake() {
        CodelessManager.b(target as FetchedAppSettings?, arg as String?)
    }

    /**
     * Target and arg are cast to non-null types, so a null in either fails before the reward is
     * forwarded.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem?) {
        GoogleMediationAdapter.a(target as GoogleMediationAdapter, arg as String, rewardItem)
    }

    /**
     * The string delivered by the callback is handed on with the device and consumer captured at
     * construction.
     */
    override fun result(str: String?) {
        DeviceUtils.collectDeviceInfoInBackground(target as MRGSDevice, arg as Consumer<Map<String, Any>>, str)
    }

    /**
     * Kinds 22 and 23 go to fetch-handler helpers, with a Date or HashMap arg. Every other kind
     * goes to the realtime client with a Task arg. The continuation's result is whatever the
     * helper returns.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            22 -> {
                return ConfigFetchHandler.c(target as ConfigFetchHandler?, arg as Date, task)
            }
            23 -> {
                return ConfigFetchHandler.d(target as ConfigFetchHandler?, arg as HashMap<*, *>?, task)
            }
            else -> {
                return ConfigRealtimeHttpClient.a(target as ConfigRealtimeHttpClient?, arg as Task<*>?, task)
            }
        }
    }
}
