package task.dispatch

import compat.FontRequestCallback

import consentflow.ConsentRequest

import controllers.ConstraintWatcher

import futures.FutureCancellation

import params.ParamsReceiver

import trackers.ConstraintStateTracker

import workmodel.WorkKey

import worklog.ConstraintTrackingLog

import workruntime.WorkExecutionHandler
import workruntime.WorkRunner

import workutils.ForegroundInfoRunnable
import workutils.OrderedExecutor

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Handler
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
                val handler: Handler = MraidAdView.createHandler(Looper.getMainLooper())
                val mks = MraidAdViewListener(argument as Context, 0)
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
                if (uFun.resultFuture.b is FutureCancellation) {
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
                    Open.runNext()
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
                        val tag = ConstraintTrackingLog.TAG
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
                val zwei = argument as com.velvovik.adapters.admob.f_2
                einz.setOnPaidEventListener(zwei)
                val drei = zwei.f
                val vier = einz.getResponseInfo()
                // The response info may be null, and then a null creative identifier is passed on.
                drei.setCreativeIdentifier(vier?.responseId)
                val cinco = com.velvovik.adapters.admob.e_2()
                cinco.q = einz
                cinco.a_5 = einz.getHeadline()
                cinco.b = einz.getBody()
                cinco.c = einz.getCallToAction()
                cinco.d = einz.getIcon()?.drawable
                cinco.e = einz.getIcon()?.uri
                cinco.h = einz.getStarRating()
                cinco.i = einz.getAdvertiser()
                cinco.j = einz.getStore()
                cinco.k = einz.getPrice()
                cinco.n = "Ad"
                val seis = einz.getMediaContent()
                // Media content, when present, supplies the aspect ratio, the video flag and the
                // main image. Without it, the first image is used.
                if (seis != null) {
                    cinco.m = seis.aspectRatio
                    cinco.l = seis.hasVideoContent()
                    cinco.f = seis.getMainImage()
                } else {
                    val siete = einz.getImages().firstOrNull()
                    if (siete != null) {
                        cinco.f = siete.getDrawable()
                        cinco.g = siete.getUri()
                    }
                    val ocho = cinco.f
                    if (ocho != null) {
                        // Float division. For example, 1200 / 628 gives about 1.91. A zero height
                        // yields Infinity or NaN rather than throwing.
                        cinco.m =
                            ocho.getIntrinsicWidth() / ocho.getIntrinsicHeight().toFloat()
                    }
                }
                // p is set only after l is final. l can only be true in the media-content branch.
                cinco.p = if (cinco.l) 120 else 0
                zwei.f.onNativeAdLoaded(cinco)
                return
            }
            22 -> {
                val mnky = target as com.velvovik.adapters.inmobi.f_2
                val prop = argument as Context
                try {
                    (mnky.r as InMobiBiddingUnit.BiddingAgent).a(prop, mnky)
                    return
                } catch (e: Throwable) {
                    com.velvovik.sdk.base.a_2.e(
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
                val monkey = target as com.velvovik.adapters.inmobi.f_2
                val bunc = argument as Throwable
                monkey.n(bunc.toString())
                return
            }
            24 -> {
                val ding = argument as com.velvovik.adapters.mintegral.d_2
                val dong = target as List<Campaign>
                // An empty campaign list throws IndexOutOfBoundsException here.
                val sam = dong[0]
                val bob = ding.v
                val hal = com.velvovik.adapters.mintegral.c_2(
                    sam as Campaign,
                    bob,
                    ding
                )
                // v is cleared after being handed to c_2 and before d runs.
                ding.v = null
                val faker = hal.d(
                    ding,
                    ding.getSize()
                )
                ding.w = faker
                // u keeps the c_2 instance only when d returned non-null. w always takes the
                // result.
                if (faker != null) {
                    ding.u = hal
                    return
                }
                return
            }
            25 -> {
                val burger = target as com.velvovik.internal.consent.a_2
                val condiment = argument as ConsentRequest
                // b is cleared before any branch, including the early returns.
                burger.b = null
                // An existing platform in f is not rebuilt. c(13) is reported instead.
                if (burger.f != null) {
                    burger.c(13)
                    return
                }
                val cattle = burger.c
                // When c is 0, no platform is created. d becomes 5 or 4 depending on m_2.e.e(),
                // and is then passed to c.
                if (cattle == 0) {
                    burger.e(5)
                    burger.d =
                        if (com.velvovik.internal.services.m_2.e.e()) 5 else 4
                    burger.c(burger.d)
                    return
                }
                val user = com.velvovik.internal.services.m_2.h.b as Application?
                if (user == null) {
                    burger.e(12)
                    burger.c(12)
                    return
                }
                var wine: com.velvovik.internal.consent.b_2? = null
                if (cattle == 2) {
                    var book = "com.google.android.ump.UserMessagingPlatform"
                    // The User Messaging Platform path is tried only when c is 2 and the lookup of
                    // this class name returns non-null. A failure while creating it is logged and
                    // leaves wine null.
                    if (org.slf4j.helpers.c_2.d0(book) != null) {
                        if (com.velvovik.internal.services.m_2.m) {
                            var dale = "Consent Flow: Create Google User Messaging platform"
                            Log.println(3, "CAS.AI", dale)
                        }
                        wine = try {
                            com.velvovik.internal.consent.c_2.b(user)
                        } catch (e: Exception) {
                            var gale: String = "Failed: $e" as String
                            Log.println(6, "CAS.AI", "Consent Flow: $gale")
                            null
                        }
                    }
                    if (wine == null) {
                        if (com.velvovik.internal.services.m_2.m) {
                            book = "Consent Flow: Google User Messaging platform not included in build"
                            Log.println(3, "CAS.AI", book)
                        }
                    }
                }
                // Every path that reaches here without a platform falls back to j_2, so wine is
                // non-null below.
                if (wine == null) {
                    if (com.velvovik.internal.services.m_2.m) {
                        var guy: String = "Consent Flow: Create Simple GDPR platform" as String
                        Log.println(3, "CAS.AI", guy)
                    }
                    wine = com.velvovik.internal.consent.j_2()
                }
                // The request's debug geography and test mode are copied before the platform is
                // stored in f and handed to a_2.c.
                wine.h = null
                wine.f = condiment.debugGeography
                wine.d = condiment.testMode
                wine.g = 3
                burger.f = wine
                burger.g = true
                com.velvovik.sdk.base.a_2.c(wine)
                return
            }
            26 -> {
                val bean = target as com.velvovik.internal.content.a_2
                val cell = argument as Throwable
                val acre = bean.b
                val lane = bean.f
                // The error is reported with lane before e(lane) runs.
                acre.g(lane, cell)
                bean.e(lane)
                return
            }
            27 -> {
                val pink = target as com.velvovik.mediation.f_2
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
                val Klein = target as com.velvovik.internal.integration.h_2
                val TwoOneFive = argument as com.velvovik.internal.integration.g_2
                Klein.a(TwoOneFive)
                return
            }
            else ->
        {
            val adapter = target as com.velvovik.mediation.d_2
            val platform = adapter.b
            val error = argument as String?
            if (error == null) {
                if (com.velvovik.internal.services.m_2.m) {
                    Log.println(3, "CAS.AI", "Initialization [$platform] Successes")
                }
                adapter.d = 0
                adapter.f = null
            }
            // isInitialized is checked even on success. If it reports false, d and f are set to
            // the failure state and c_2(2, adapter) is handed to a_2.d with 30000.
            if (!adapter.isInitialized()) {
                // When error is null but the adapter still reports uninitialized, this fixed
                // message is used.
                val message = error ?: "Adapter logic error. Override isInitialized is wrong!"
                Log.println(6, "CAS.AI", LogFormat.join("Initialization [", platform, "] ", message))
                adapter.d = 52
                adapter.f = message
                com.velvovik.sdk.base.a_2.d(
                    30000,
                    com.velvovik.mediation.c_2(
                        2,
                        adapter
                    )
                )
            }
            // a() runs on both success and failure.
            adapter.a()
            // g is cleared only on success.
            if (error == null) {
                adapter.g = null
                return
            }
            return
        }
        }
    }
}
