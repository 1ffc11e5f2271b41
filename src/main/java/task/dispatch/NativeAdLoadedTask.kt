/*
 * Runs one deferred action chosen by an integer code, casting the untyped target and argument to
 * whatever that case expects. Codes 0 to 28 each forward to a single operation. Examples include
 * posting a delayed profile write, completing or cancelling work futures, running a command and
 * then advancing an executor, building a native ad model, creating a consent platform, and showing
 * an ad. Any other code finishes an adapter's initialization. Callers must pair each code with
 * matching operand types, because a mismatch only shows up as a cast failure at run time. Case 22
 * reports its failures by posting a new instance with code 23, so errors come back through this
 * same dispatcher.
 */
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
 * The code and both operands are fixed at construction and are read only by run, which makes each
 * instance a self-contained action that can be posted to any executor or handler.
 */
class NativeAdLoadedTask(
        val taskId: Int,
        val target: Any?,
        val argument: Any?
    ) : Runnable {

    /**
     * Each case casts its operands first and returns at its end, so a single call to run performs
     * exactly one action.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                // The handler is created as async on the main looper, so the posted write is not
                // held back by synchronous barriers in the main queue.
                val handler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())
                val writeTask = Runnable { ProfileInstaller.writeProfile(argument as Context) }
                // Math.max(1000, 1) is always 1000, so jitter falls in 0..999 and the delay falls
                // between 5000 and 5999 ms; for example, a jitter of 250 gives a write 5250 ms
                // later.
                val jitter = Random().nextInt(Math.max(1000, 1))
                val delay = jitter + 5000
                handler.postDelayed(writeTask, delay.toLong())
                return
            }
            1 -> {
                // The target is cast to a nullable Int and the argument to a nullable String, so
                // either one may be null here, and both are passed on to Store.a unchanged.
                val operationId = target as Int?
                Store.a(operationId, argument as String?)
                return
            }
            2 -> {
                val receiver = target as ParamsReceiver
                // This cast to a generic map is not checked entry by entry, so a value of the
                // wrong type only fails later, when it is read as a String.
                val map: HashMap<String, String?> =
                    argument as HashMap<String, String?>
                ParamsReceiver.receive(receiver, map)
                return
            }
            3 -> {
                val v = target as View
                val listener = argument as MetadataViewObserver
                MetadataViewObserver.a(v, listener)
                return
            }
            4 -> {
                val session = target as com.vungle.ads.internal.session.a_2
                val event = argument as String
                com.vungle.ads.internal.session.a_2.c(session, event)
                return
            }
            5 -> {
                val handler = target as WorkExecutionHandler
                val request: WorkKey = argument as WorkKey
                // The work item is reported as executed, with false passed for the reschedule
                // flag.
                handler.onExecuted(request,false)
                return
            }
            6 -> {
                val wrapper = target as WorkRunner
                val future = argument as androidx.work.impl.utils.futures.b_2<*>
                // The argument future is cancelled, with interruption allowed, only when the
                // wrapper's future field b holds a FutureCancellation; otherwise this case does
                // nothing.
                if (wrapper.future.b is FutureCancellation) {
                    future.cancel(true)
                    return
                }
                return
            }
            7 -> {
                val callback = target as FontRequestCallback
                val typeface = argument as Typeface
                // The callback runs on whatever thread runs this task, so it is not moved to a
                // main or handler thread here.
                callback.onFontRetrieved(typeface)
                return
            }
            8 -> {
                val watchers = target as List<ConstraintWatcher?>
                val tracker = argument as ConstraintStateTracker
                val iterator: Iterator<*> = watchers.iterator()
                while (iterator.hasNext()) {
                    // A null element in the list makes this cast throw, which stops the loop
                    // before the remaining watchers are updated.
                    val watcher: ConstraintWatcher = iterator.next() as ConstraintWatcher
                    // currentState is read again for each watcher, so a state change during the
                    // loop can reach only the later watchers.
                    val state = tracker.currentState
                    // currentValue is stored before the callback fires, so a callback that reads
                    // the watcher sees the same state it was given.
                    watcher.currentValue = state
                    watcher.notifyCallback(watcher.callback, state)
                }
                return
            }
            9 -> {
                val task = target as ForegroundInfoRunnable
                val foregroundFuture = argument as androidx.work.impl.utils.futures.b_2<Any?>
                // If field b of the task's future is not a FutureCancellation, the argument future
                // is set from the worker's foreground-info future. Otherwise the argument future
                // is cancelled with interruption.
                if (task.future.b !is FutureCancellation) {
                    foregroundFuture.k(task.worker.getForegroundInfoAsync())
                    return
                }
                foregroundFuture.cancel(true)
                return
            }
            10 -> {
                val command = argument as Runnable
                val executor = target as OrderedExecutor
                // Because of the finally block, scheduleNext runs whether the command returns or
                // throws, so the ordered executor moves on to its next task while any exception
                // still propagates.
                try {
                    command.run()
                    return
                } finally {
                    executor.scheduleNext()
                }
            }
            11 -> {
                val command = target as Runnable
                val transactionExecutor = argument as v_2
                // Here the command is the target and the executor is the argument, the reverse of
                // case 10, and the finally block calls a() even when the command throws.
                try {
                    command.run()
                    return
                } finally {
                    transactionExecutor.a()
                }
            }
            12 -> {
                val worker = target as ConstraintTrackingWorker
                val innerFuture = argument as ListenableFuture<*>
                // Holding worker.c keeps the check of d and the completion of f from interleaving
                // with other holders of that lock.
                synchronized(worker.c) {
                    // The choice between completing f through i with a new k_2 and completing it
                    // through k with the inner future depends only on d, which is read under the
                    // lock.
                    if (worker.d) {
                        worker.f.i(androidx.work.k_2())
                    } else {
                        worker.f.k(innerFuture)
                    }
                    return
                }
            }
            13 -> {
                val activity = target as AppLovinFullscreenActivity
                // The argument has to be a boxed Long, so an Int passed here fails the cast.
                val millisLeft = argument as Long
                AppLovinFullscreenActivity.b(activity, millisLeft)
                return
            }
            14 -> {
                // Codes 14, 15 and 16 share this controller type and differ only in the static
                // method called and the type of the argument forwarded.
                val controller = target as com.applovin.impl.adview.a_2
                val ad = argument as AppLovinAd
                com.applovin.impl.adview.a_2.o(controller, ad)
                return
            }
            15 -> {
                val controller = target as com.applovin.impl.adview.a_2
                val event = argument as MotionEvent
                com.applovin.impl.adview.a_2.a(controller, event)
                return
            }
            16 -> {
                val controller = target as com.applovin.impl.adview.a_2
                val webView = argument as WebView
                com.applovin.impl.adview.a_2.t(controller, webView)
                return
            }
            17 -> {
                val loader = target as com.applovin.impl.sdk.nativeAd.b_2
                val nativeAd = argument as AppLovinNativeAdImpl
                com.applovin.impl.sdk.nativeAd.b_2.e(loader, nativeAd)
                return
            }
            18 -> {
                val imageView = target as ImageView
                val bitmap = argument as Bitmap
                ImageViewUtils.b(imageView, bitmap)
                return
            }
            19 -> {
                val listener = target as AppLovinAdapterAdViewListener
                val ad = argument as AppLovinAd
                AppLovinAdapterAdViewListener.a(listener, ad)
                return
            }
            20 -> {
                val inCostco = target as PaymentSystem
                val binging = argument as PaymentSystem.PurchasesResponseListener
                // In-app purchases are queried on the payment system, with the given listener
                // passed along for the response.
                PaymentSystem.invokeQueryPurchasesInapp(inCostco, binging)
                return
            }
            21 -> {
                val nativeAd = target as NativeAd
                val listener = argument as com.velvovik.adapters.admob.AdMobListener
                // The paid-event listener is attached before any field is copied, so paid events
                // go to the same listener that later receives the loaded ad.
                nativeAd.setOnPaidEventListener(listener)
                val agent = listener.agent
                val responseInfo = nativeAd.getResponseInfo()
                // When the response info is missing, the creative identifier is set to null and no
                // exception is thrown.
                agent.setCreativeIdentifier(responseInfo?.responseId)
                val ad = com.velvovik.adapters.admob.AdMobNativeAd()
                ad.nativeAd = nativeAd
                ad.title = nativeAd.getHeadline()
                ad.body = nativeAd.getBody()
                ad.callToAction = nativeAd.getCallToAction()
                ad.icon = nativeAd.getIcon()?.drawable
                ad.iconUri = nativeAd.getIcon()?.uri
                ad.starRating = nativeAd.getStarRating()
                ad.advertiser = nativeAd.getAdvertiser()
                ad.store = nativeAd.getStore()
                ad.price = nativeAd.getPrice()
                ad.badgeText = "Ad"
                val mediaContent = nativeAd.getMediaContent()
                // When media content is present, its aspect ratio, video flag and main image are
                // used, and the image list is never consulted.
                if (mediaContent != null) {
                    ad.mediaAspectRatio = mediaContent.aspectRatio
                    ad.hasVideo = mediaContent.hasVideoContent()
                    ad.image = mediaContent.getMainImage()
                } else {
                    // Without media content, only the first listed image is used; an empty list
                    // leaves image and imageUri unset.
                    val image = nativeAd.getImages().firstOrNull()
                    if (image != null) {
                        ad.image = image.getDrawable()
                        ad.imageUri = image.getUri()
                    }
                    val drawable = ad.image
                    if (drawable != null) {
                        // The aspect ratio is intrinsic width divided by intrinsic height as a
                        // float; for example, 1200 by 628 gives about 1.91.
                        ad.mediaAspectRatio =
                            drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight().toFloat()
                    }
                }
                // refreshInterval is set only after hasVideo is final. hasVideo can only be true in the
                // media-content branch.
                ad.refreshInterval = if (ad.hasVideo) 120 else 0
                // The agent receives the ad only after every field, including refreshInterval, has
                // been filled in.
                listener.agent.onNativeAdLoaded(ad)
                return
            }
            22 -> {
                val agent = target as com.velvovik.adapters.inmobi.BiddingAgent
                val context = argument as Context
                try {
                    (agent.currentAgent as InMobiBiddingUnit.BiddingAgent).preloadAd(context, agent)
                    return
                } catch (e: Throwable) {
                    // Any throwable, Errors included, is sent to a background task with code 23
                    // instead of being rethrown to the caller of run.
                    com.velvovik.sdk.base.ThreadUtils.postOnBackground(
                        NativeAdLoadedTask(
                            23,
                            agent,
                            e
                        )
                    )
                    return
                }
            }
            23 -> {
                val agent = target as com.velvovik.adapters.inmobi.BiddingAgent
                val error = argument as Throwable
                // The agent receives only the throwable's string form, which is its class name
                // followed by its message, if any.
                agent.onRequestNotReady(error.toString())
                return
            }
            24 -> {
                // In this case the argument is the loader and the target is the campaign list,
                // which is the reverse of the order used by most codes.
                val loader = argument as com.velvovik.adapters.mintegral.MintegralNativeLoader
                val campaigns = target as List<Campaign>
                // Only the first campaign is used, and an empty list throws
                // IndexOutOfBoundsException before the loader is changed.
                val campaign = campaigns[0]
                val bidHandler = loader.bidHandler
                val nativeAd = com.velvovik.adapters.mintegral.MintegralNativeAd(
                    campaign,
                    bidHandler,
                    loader
                )
                // bidHandler is cleared after being handed to the native ad and before
                // createAdView runs.
                loader.bidHandler = null
                val view = nativeAd.createAdView(
                    loader,
                    loader.size
                )
                loader.nativeView = view
                // nativeAd keeps the native ad only when createAdView returned non-null.
                // nativeView always takes the result.
                if (view != null) {
                    loader.nativeAd = nativeAd
                    return
                }
                return
            }
            25 -> {
                val flow = target as com.velvovik.internal.consent.ConsentFlow
                val request = argument as ConsentRequest
                // pendingRequest is cleared before any branch, including the early returns.
                flow.pendingRequest = null
                // An existing platform in current is not rebuilt. Status 13 is reported instead.
                if (flow.current != null) {
                    flow.notifyStatus(13)
                    return
                }
                val showMode = flow.showMode
                // When showMode is 0, no platform is created. The status becomes 5 or 4 depending
                // on whether consent is required, and is then reported.
                if (showMode == 0) {
                    // stage is set to 5 whether the status that follows is 5 or 4.
                    flow.stage = 5
                    flow.status =
                        if (com.velvovik.internal.services.Services.privacy.checkConsentRequired()) 5 else 4
                    flow.notifyStatus(flow.status)
                    return
                }
                val application = com.velvovik.internal.services.Services.contextService.application
                if (application == null) {
                    // Without an application, both stage and the reported status become 12, and no
                    // platform is built.
                    flow.stage = 12
                    flow.notifyStatus(12)
                    return
                }
                var platform: com.velvovik.internal.consent.ConsentPlatform? = null
                if (showMode == 2) {
                    var text = "com.google.android.ump.UserMessagingPlatform"
                    // The User Messaging Platform path is tried only when showMode is 2 and the lookup of
                    // this class name returns non-null. A failure while creating it is logged and
                    // leaves platform null.
                    if (org.slf4j.helpers.c_2.findClass(text) != null) {
                        if (com.velvovik.internal.services.Services.debugMode) {
                            Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Create Google User Messaging platform")
                        }
                        // Only Exception is caught here, so an Error thrown while creating the
                        // platform propagates out of run.
                        platform = try {
                            com.velvovik.internal.consent.ConsentPlatformFactory.createPlatform(application)
                        } catch (e: Exception) {
                            Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Failed: $e")
                            null
                        }
                    }
                    // This debug message is also logged when the class was found but creating the
                    // platform failed.
                    if (platform == null) {
                        if (com.velvovik.internal.services.Services.debugMode) {
                            text = "Consent Flow: Google User Messaging platform not included in build"
                            Log.println(Log.DEBUG, "CAS.AI", text)
                        }
                    }
                }
                // Every path that reaches here without a platform falls back to SimpleConsentPlatform,
                // so platform is non-null below.
                if (platform == null) {
                    if (com.velvovik.internal.services.Services.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Create Simple GDPR platform")
                    }
                    platform = com.velvovik.internal.consent.SimpleConsentPlatform()
                }
                // The request's debug geography and test mode are copied before the platform is
                // stored in current and posted to the main thread.
                platform.activity = null
                platform.debugGeography = request.debugGeography
                platform.testMode = request.testMode
                platform.retryCount = 3
                flow.current = platform
                // presented becomes true before postOnMain is called, so it is already set when
                // the platform is handed off.
                flow.presented = true
                com.velvovik.sdk.base.ThreadUtils.postOnMain(platform)
                return
            }
            26 -> {
                val refresher = target as com.velvovik.internal.content.BannerRefresher
                val error = argument as Throwable
                val controller = refresher.controller
                val agent = refresher.adAgent
                // The error is reported with agent before onAdClosed(agent) runs.
                controller.onAdFailed(agent, error)
                refresher.onAdClosed(agent)
                return
            }
            27 -> {
                val agent = target as com.velvovik.mediation.MediationAgent
                val activity = argument as Activity
                // Any throwable from showAd, Errors included, is turned into a show failure on the
                // same agent instead of propagating.
                try {
                    agent.showAd(activity)
                    return
                } catch (e: Throwable) {
                    agent.onAdFailedToShow(e)
                    return
                }
            }
            28 -> {
                val view = target as com.velvovik.internal.integration.IntegrationLineView
                val line = argument as com.velvovik.internal.integration.IntegrationLine
                // The integration line is handed directly to the view's show method.
                view.show(line)
                return
            }
            else ->
        {
            // Every code not matched above, including negative ones, ends up here. A null argument
            // means the adapter initialized successfully, and a String argument carries the
            // failure message.
            val adapter = target as com.velvovik.mediation.MediationAdapter
            val platform = adapter.net
            val error = argument as String?
            if (error == null) {
                if (com.velvovik.internal.services.Services.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "Initialization [$platform] Successes")
                }
                // On success, state is set to initialized and any old message is cleared, but the
                // isInitialized check below can still override both.
                adapter.state = com.velvovik.mediation.MediationAdapter.STATE_INITIALIZED
                adapter.errorMessage = null
            }
            // isInitialized is checked even on success. If it reports false, state and errorMessage
            // are set to the failure state and InitRunnable(2, adapter) restores it 30000 ms later.
            if (!adapter.isInitialized()) {
                // For example, when error is null but isInitialized returns false, this fixed
                // logic-error message is the one that gets logged and stored.
                val message = error ?: "Adapter logic error. Override isInitialized is wrong!"
                Log.println(Log.ERROR, "CAS.AI", LogFormat.concat("Initialization [", platform, "] ", message))
                adapter.state = com.velvovik.mediation.MediationAdapter.STATE_FAILED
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
                // On failure, initListeners is left in place, so the listeners stay registered
                // after being notified.
                adapter.initListeners = null
                return
            }
            return
        }
        }
    }
}
