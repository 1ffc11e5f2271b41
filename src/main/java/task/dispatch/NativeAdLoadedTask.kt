package task.dispatch

import androidx.core.content.res.ResourcesCompat.FontCallback as FontRequestCallback

import consentflow.ConsentRequest

import controllers.ConstraintWatcher

import futures.Cancellation as FutureCancellation

import params.ParamsReceiver

import trackers.ConstraintStateTracker

import androidx.work.impl.model.WorkGenerationalId as WorkKey


import androidx.work.impl.ExecutionListener as WorkExecutionHandler
import worker.WorkerWrapper as WorkRunner

import workutils.ForegroundUpdateTask as ForegroundInfoRunnable
import workutils.SerialExecutor as OrderedExecutor

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Handler
import androidx.core.os.HandlerCompat
import androidx.profileinstaller.ProfileInstaller
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.room.v_2
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.prilarex.payments.PaymentSystem
import com.velvovik.adapters.inmobi.InMobiBiddingUnit
import com.facebook.appevents.aam.MetadataViewObserver
import com.google.android.gms.ads.nativead.NativeAd
import com.google.common.util.concurrent.ListenableFuture
import com.mbridge.msdk.out.Campaign
import com.unity3d.services.store.core.api.Store

import java.util.HashMap
import java.util.Random
import text.LogFormat

/**
 * Runs one of several callbacks chosen by taskId. The target and argument types must match that
 * id, or the casts throw ClassCastException. Any id not listed falls through to the
 * adapter-initialization branch.
 */
class NativeAdLoadedTask(
        val taskId: Int,
        val target: Any?,
        val argument: Any?
    ) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                val handler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())
                val mks = Runnable { ProfileInstaller.writeProfile(argument as Context) }
                // Math.max(1000, 1) is 1000, so the delay is 5000 to 5999 ms.
                val che = Random().nextInt(Math.max(1000, 1))
                val optim = che + 5000
                handler.postDelayed(mks, optim.toLong())
                return
            }
            1 -> {
                val site = target as Int?
                Store.a(site, argument as String?)
                return
            }
            2 -> {
                val lol = target as ParamsReceiver
                val map: HashMap<String, String?> =
                    argument as HashMap<String, String?>
                ParamsReceiver.receive(lol, map)
                return
            }
            // The work is handed to MetadataViewObserver.a with the view and listener in that
            // order.
            3 -> {
                val v = target as View
                val listener = argument as MetadataViewObserver
                MetadataViewObserver.a(v, listener)
                return
            }
            4 -> {
                val yes = target as com.vungle.ads.internal.session.a_2
                val guy = argument as String
                com.vungle.ads.internal.session.a_2.c(yes, guy)
                return
            }
            5 -> {
                val aL = target as WorkExecutionHandler
                val request: WorkKey = argument as WorkKey
                aL.onExecuted(request,false)
                return
            }
            6 -> {
                val uFun = target as WorkRunner
                val future = argument as androidx.work.impl.utils.futures.b_2<*>
                // The argument future is cancelled only when the worker's result future was
                // cancelled. Otherwise it is left untouched.
                if (uFun.future.b is FutureCancellation) {
                    future.cancel(true)
                    return
                }
                return
            }
            7 -> {
                val tech = target as FontRequestCallback
                val noCall = argument as Typeface
                tech.onFontRetrieved(noCall)
                return
            }
            8 -> {
                val actions = target as List<ConstraintWatcher?>
                val opt = argument as ConstraintStateTracker
                // The state is read again for each watcher. A null element in the list makes the
                // non-null cast throw.
                val spiral: Iterator<*> = actions.iterator()
                while (spiral.hasNext()) {
                    val invert: ConstraintWatcher = spiral.next() as ConstraintWatcher
                    val entered = opt.currentState
                    invert.currentValue = entered
                    invert.notifyCallback(invert.callback, entered)
                }
                return
            }
            9 -> {
                val RevLay = target as ForegroundInfoRunnable
                val foregroundFuture = argument as androidx.work.impl.utils.futures.b_2<Any?>
                // The worker's foreground info is forwarded only while the tracked future is not
                // cancelled. Otherwise the target future is cancelled instead.
                if (RevLay.future.b !is FutureCancellation) {
                    foregroundFuture.k(RevLay.worker.getForegroundInfoAsync())
                    return
                }
                foregroundFuture.cancel(true)
                return
            }
            10 -> {
                val blah = argument as Runnable
                val Open = target as OrderedExecutor
                try {
                    blah.run()
                    return
                } finally {
                    Open.scheduleNext()
                }
            }
            11 -> {
                val KernDak = target as Runnable
                val GitHub = argument as v_2
                try {
                    KernDak.run()
                    return
                } finally {
                    GitHub.a()
                }
            }
            12 -> {
                val milk = target as ConstraintTrackingWorker
                val ratio = argument as ListenableFuture<*>
                // Holding milk.c keeps the check of d and the completion of f from interleaving
                // with other holders of that lock.
                synchronized(milk.c) {
                    if (milk.d) {
                        val f = milk.f
                        val tag = ConstraintTrackingWorker.TAG
                        f.i(androidx.work.k_2())
                    } else {
                        milk.f.k(ratio)
                    }
                    return
                }
            }
            13 -> {
                val afs = target as AppLovinFullscreenActivity
                val suc = argument as Long
                AppLovinFullscreenActivity.b(afs, suc)
                return
            }
            14 -> {
                val galaxy = target as com.applovin.impl.adview.a_2
                val im = argument as AppLovinAd
                com.applovin.impl.adview.a_2.o(galaxy, im)
                return
            }
            15 -> {
                val river = target as com.applovin.impl.adview.a_2
                val be = argument as MotionEvent
                com.applovin.impl.adview.a_2.a(river, be)
                return
            }
            16 -> {
                val ripple = target as com.applovin.impl.adview.a_2
                val CE = argument as WebView
                com.applovin.impl.adview.a_2.t(ripple, CE)
                return
            }
            17 -> {
                val Stop = target as com.applovin.impl.sdk.nativeAd.b_2
                val may = argument as AppLovinNativeAdImpl
                com.applovin.impl.sdk.nativeAd.b_2.e(Stop, may)
                return
            }
            18 -> {
                val ify = target as ImageView
                val fry = argument as Bitmap
                ImageViewUtils.b(ify, fry)
                return
            }
            19 -> {
                val calm = target as AppLovinAdapterAdViewListener
                val calmer = argument as AppLovinAd
                AppLovinAdapterAdViewListener.a(calm, calmer)
                return
            }
            20 -> {
                val inCostco = target as PaymentSystem
                val binging = argument as PaymentSystem.PurchasesResponseListener
                PaymentSystem.invokeQueryPurchasesInapp(inCostco, binging)
                return
            }
            21 -> {
                val einz = target as NativeAd
                val zwei = argument as com.velvovik.adapters.admob.AdMobListener
                einz.setOnPaidEventListener(zwei)
                val drei = zwei.agent
                val vier = einz.getResponseInfo()
                // The response info may be null, and then a null creative identifier is passed on.
                drei.setCreativeIdentifier(vier?.responseId)
                val cinco = com.velvovik.adapters.admob.AdMobNativeAd()
                cinco.nativeAd = einz
                cinco.title = einz.getHeadline()
                cinco.body = einz.getBody()
                cinco.callToAction = einz.getCallToAction()
                cinco.icon = einz.getIcon()?.drawable
                cinco.iconUri = einz.getIcon()?.uri
                cinco.starRating = einz.getStarRating()
                cinco.advertiser = einz.getAdvertiser()
                cinco.store = einz.getStore()
                cinco.price = einz.getPrice()
                cinco.badgeText = "Ad"
                val seis = einz.getMediaContent()
                // Media content, when present, supplies the aspect ratio, the video flag and the
                // main image. Without it, the first image is used.
                if (seis != null) {
                    cinco.mediaAspectRatio = seis.aspectRatio
                    cinco.hasVideo = seis.hasVideoContent()
                    cinco.image = seis.getMainImage()
                } else {
                    val siete = einz.getImages().firstOrNull()
                    if (siete != null) {
                        cinco.image = siete.getDrawable()
                        cinco.imageUri = siete.getUri()
                    }
                    val ocho = cinco.image
                    if (ocho != null) {
                        // Float division. For example, 1200 / 628 gives about 1.91. A zero height
                        // yields Infinity or NaN rather than throwing.
                        cinco.mediaAspectRatio =
                            ocho.getIntrinsicWidth() / ocho.getIntrinsicHeight().toFloat()
                    }
                }
                // refreshInterval is set only after hasVideo is final. hasVideo can only be true in the
                // media-content branch.
                cinco.refreshInterval = if (cinco.hasVideo) 120 else 0
                zwei.agent.onNativeAdLoaded(cinco)
                return
            }
            22 -> {
                val mnky = target as com.velvovik.adapters.inmobi.BiddingAgent
                val prop = argument as Context
                try {
                    (mnky.currentAgent as InMobiBiddingUnit.BiddingAgent).preloadAd(prop, mnky)
                    return
                } catch (e: Throwable) {
                    com.velvovik.sdk.base.ThreadUtils.postOnBackground(
                        NativeAdLoadedTask(
                            23,
                            mnky,
                            e
                        )
                    )
                    return
                }
            }
            23 -> {
                val monkey = target as com.velvovik.adapters.inmobi.BiddingAgent
                val bunc = argument as Throwable
                monkey.onRequestNotReady(bunc.toString())
                return
            }
            24 -> {
                val ding = argument as com.velvovik.adapters.mintegral.MintegralNativeLoader
                val dong = target as List<Campaign>
                // An empty campaign list throws IndexOutOfBoundsException here.
                val sam = dong[0]
                val bob = ding.bidHandler
                val hal = com.velvovik.adapters.mintegral.MintegralNativeAd(
                    sam as Campaign,
                    bob,
                    ding
                )
                // bidHandler is cleared after being handed to the native ad and before
                // createAdView runs.
                ding.bidHandler = null
                val faker = hal.createAdView(
                    ding,
                    ding.size
                )
                ding.nativeView = faker
                // nativeAd keeps the native ad only when createAdView returned non-null.
                // nativeView always takes the result.
                if (faker != null) {
                    ding.nativeAd = hal
                    return
                }
                return
            }
            25 -> {
                val burger = target as com.velvovik.internal.consent.ConsentFlow
                val condiment = argument as ConsentRequest
                // pendingRequest is cleared before any branch, including the early returns.
                burger.pendingRequest = null
                // An existing platform in current is not rebuilt. Status 13 is reported instead.
                if (burger.current != null) {
                    burger.notifyStatus(13)
                    return
                }
                val cattle = burger.showMode
                // When showMode is 0, no platform is created. The status becomes 5 or 4 depending
                // on whether consent is required, and is then reported.
                if (cattle == 0) {
                    burger.stage = 5
                    burger.status =
                        if (com.velvovik.internal.services.Services.privacy.checkConsentRequired()) 5 else 4
                    burger.notifyStatus(burger.status)
                    return
                }
                val user = com.velvovik.internal.services.Services.contextService.application as Application?
                if (user == null) {
                    burger.stage = 12
                    burger.notifyStatus(12)
                    return
                }
                var wine: com.velvovik.internal.consent.ConsentPlatform? = null
                if (cattle == 2) {
                    var book = "com.google.android.ump.UserMessagingPlatform"
                    // The User Messaging Platform path is tried only when c is 2 and the lookup of
                    // this class name returns non-null. A failure while creating it is logged and
                    // leaves wine null.
                    if (org.slf4j.helpers.c_2.findClass(book) != null) {
                        if (com.velvovik.internal.services.Services.debugMode) {
                            var dale = "Consent Flow: Create Google User Messaging platform"
                            Log.println(3, "CAS.AI", dale)
                        }
                        wine = try {
                            com.velvovik.internal.consent.ConsentPlatformFactory.createPlatform(user)
                        } catch (e: Exception) {
                            var gale: String = "Failed: $e" as String
                            Log.println(6, "CAS.AI", "Consent Flow: $gale")
                            null
                        }
                    }
                    if (wine == null) {
                        if (com.velvovik.internal.services.Services.debugMode) {
                            book = "Consent Flow: Google User Messaging platform not included in build"
                            Log.println(3, "CAS.AI", book)
                        }
                    }
                }
                // Every path that reaches here without a platform falls back to j_2, so wine is
                // non-null below.
                if (wine == null) {
                    if (com.velvovik.internal.services.Services.debugMode) {
                        var guy: String = "Consent Flow: Create Simple GDPR platform" as String
                        Log.println(3, "CAS.AI", guy)
                    }
                    wine = com.velvovik.internal.consent.SimpleConsentPlatform()
                }
                // The request's debug geography and test mode are copied before the platform is
                // stored in current and posted to the main thread.
                wine.activity = null
                wine.debugGeography = condiment.debugGeography
                wine.testMode = condiment.testMode
                wine.retryCount = 3
                burger.current = wine
                burger.presented = true
                com.velvovik.sdk.base.ThreadUtils.postOnMain(wine)
                return
            }
            26 -> {
                val bean = target as com.velvovik.internal.content.BannerRefresher
                val cell = argument as Throwable
                val acre = bean.controller
                val lane = bean.adAgent
                // The error is reported with lane before onAdClosed(lane) runs.
                acre.onAdFailed(lane, cell)
                bean.onAdClosed(lane)
                return
            }
            27 -> {
                val pink = target as com.velvovik.mediation.MediationAgent
                val yellow = argument as Activity
                // Any Throwable from showAd is routed to onAdFailedToShow instead of propagating.
                try {
                    pink.showAd(yellow)
                    return
                } catch (e: Throwable) {
                    pink.onAdFailedToShow(e)
                    return
                }
            }
            28 -> {
                val Klein = target as com.velvovik.internal.integration.IntegrationLineView
                val TwoOneFive = argument as com.velvovik.internal.integration.IntegrationLine
                Klein.show(TwoOneFive)
                return
            }
            else ->
        {
            val adapter = target as com.velvovik.mediation.MediationAdapter
            val platform = adapter.net
            val error = argument as String?
            if (error == null) {
                if (com.velvovik.internal.services.Services.debugMode) {
                    Log.println(3, "CAS.AI", "Initialization [$platform] Successes")
                }
                adapter.state = 0
                adapter.errorMessage = null
            }
            // isInitialized is checked even on success. If it reports false, state and errorMessage
            // are set to the failure state and InitRunnable(2, adapter) restores it 30000 ms later.
            if (!adapter.isInitialized()) {
                // When error is null but the adapter still reports uninitialized, this fixed
                // message is used.
                val message = error ?: "Adapter logic error. Override isInitialized is wrong!"
                Log.println(6, "CAS.AI", LogFormat.concat("Initialization [", platform, "] ", message))
                adapter.state = 52
                adapter.errorMessage = message
                com.velvovik.sdk.base.ThreadUtils.postOnBackgroundDelayed(
                    30000,
                    com.velvovik.mediation.InitRunnable(
                        2,
                        adapter
                    )
                )
            }
            // The listeners are notified on both success and failure.
            adapter.notifyInitialized()
            // The listeners are cleared only on success.
            if (error == null) {
                adapter.initListeners = null
                return
            }
            return
        }
        }
    }
}
