/*
 * A single Runnable that runs one of many deferred actions on an untyped target, chosen by the
 * integer kind in run(). Each branch casts target to the type that its kind expects, so a
 * mismatched pair throws ClassCastException. Most branches forward to one call. The longer ones
 * run the delegate-worker constraint check (kind 11, through runConstraintTracking), load emoji
 * font metadata (8), send lifecycle pause and stop (9), build native ad views for three ad
 * networks (21, 23, 24), fail the active fullscreen show (26) and animate a view's height (28).
 * Any kind outside 0 to 28 falls to the else branch, which treats target as an Application.
 */
package app.rtl

import android.animation.ValueAnimator
import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Trace
import android.util.Log
import android.view.View
import androidx.lifecycle.K_2
import androidx.lifecycle.f
import androidx.lifecycle.Lifecycle
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.appsflyer.AFLogger
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.velvovik.internal.services.CASInitProvider
import com.velvovik.internal.services.Services
import com.facebook.appevents.suggestedevents.ViewObserver
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout
import constraints.ConstraintsTracker
import task.dispatch.NativeAdLoadedTask
import emoji.MetadataReader
import fileio.FileMapping
import futures.Cancellation
import androidx.work.impl.WorkManagerImpl
import jobs.ScheduledJob
import sg.bigo.ads.api.NativeAd
import logging.AdLog
import shared.MetadataRepo
import typeface.TypefaceFactory

/** Runs one deferred action on [target]; [kind] selects which one. */
class MainThreadTask(val target: Any, val kind: Int) : Runnable {

    /**
     * Reads the delegate class name from the worker's input data and creates the delegate through
     * the worker factory. The delegate is started only when its work spec exists and all
     * constraints are met. Once past the Cancellation check, every exit that does not start the
     * delegate passes either j_2 or k_2 to worker.f.i.
     */
    private fun runConstraintTracking() {
        val worker = target as ConstraintTrackingWorker
        // When worker.f.b is already a Cancellation, nothing happens at all: no delegate is
        // created and worker.f.i is not called.
        if (worker.f.b !is Cancellation) {
            val className = worker.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
            val logger = androidx.work.o_2.d()
            // A null class name and an empty one both take the final else branch, which logs
            // through logger.b instead of logger.a and passes j_2.
            if (className != null && className.length != 0) {
                val delegate = worker.workerFactory.createWorkerWithDefaultFallback(worker.applicationContext, className, worker.b)
                // worker.g is assigned before the null check, so a failed creation leaves it null;
                // the startWork call below reads it back through worker.g!!.
                worker.g = delegate
                if (delegate == null) {
                    logger.a(ConstraintTrackingWorker.TAG, "No worker to delegate to.")
                    worker.f.i(androidx.work.j_2())
                } else {
                    val workManager = WorkManagerImpl.getInstance(worker.applicationContext)
                    val workSpecDao = workManager.workDatabase.workSpecDao()
                    // The spec is looked up by the worker's own id as a string; a missing row ends
                    // with j_2, the same result as a missing delegate.
                    val workSpec = workSpecDao.getWorkSpec(worker.id.toString())
                    if (workSpec == null) {
                        worker.f.i(androidx.work.j_2())
                    } else {
                        val trackers = workManager.trackers
                        val tracker = ConstraintsTracker(trackers, worker)
                        // The tracker gets a one-element list holding only this spec, and the
                        // check below uses the same id string.
                        tracker.replace(listOf(workSpec))
                        if (tracker.areAllConstraintsMet(worker.id.toString())) {
                            logger.a(ConstraintTrackingWorker.TAG, "Constraints met for delegate $className")
                            try {
                                val started = worker.g!!
                                val future = started.startWork()
                                // The delegate's future completes through NativeAdLoadedTask kind 12 on
                                // the background executor, not on this thread.
                                future.addListener(NativeAdLoadedTask(12, worker, future), worker.backgroundExecutor)
                            } catch (e: Throwable) {
                                val tag = ConstraintTrackingWorker.TAG
                                val message = "Delegated worker $className threw exception in startWork."
                                // The exception reaches Log.d only when logger.a is 3 or lower; 3
                                // is the value of Log.DEBUG.
                                if (logger.a <= 3) {
                                    Log.d(tag, message, e)
                                }
                                // worker.d is read under the lock on worker.c. True leads to k_2,
                                // the same result the unmet-constraints path uses, and false leads
                                // to j_2.
                                synchronized(worker.c) {
                                    if (worker.d) {
                                        logger.a(tag, "Constraints were unmet, Retrying.")
                                        worker.f.i(androidx.work.k_2())
                                    } else {
                                        worker.f.i(androidx.work.j_2())
                                    }
                                }
                            }
                        } else {
                            logger.a(ConstraintTrackingWorker.TAG, "Constraints not met for delegate $className. Requesting retry.")
                            worker.f.i(androidx.work.k_2())
                        }
                    }
                }
            } else {
                logger.b(ConstraintTrackingWorker.TAG, "No worker to delegate to.")
                worker.f.i(androidx.work.j_2())
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> (target as ViewPagerFixedSizeLayout).requestLayout()
            1 -> ScheduledJob.execute(target as ScheduledJob)
            2 -> com.vungle.ads.internal.session.a_2.b(target as com.vungle.ads.internal.session.a_2)
            3 -> ViewObserver.a(target as ViewObserver)
            4 -> (target as androidx.activity.j_2).invalidateMenu()
            // After holder.c returns it is set to null, so posting the same task again does
            // nothing until a new value is stored.
            5 -> {
                val holder = target as androidx.activity.i_2
                val pending = holder.c
                if (pending != null) {
                    pending.run()
                    holder.c = null
                }
            }

            6 -> androidx.activity.k_2.a(target as androidx.activity.k_2)
            7 -> androidx.compose.material.ripple.k_2.a(target as androidx.compose.material.ripple.k_2)
            // loader.c() returns a result whose resultCode must be 0 and whose uri names the font
            // file to map. The typeface and the mapped buffer build a MetadataRepo. loader.h then
            // receives onLoaded or onFailed, and loader.b() runs on both paths.
            8 -> {
                val loader = target as androidx.emoji2.text.m_2
                synchronized(loader.d) {
                    // A null loader.h makes return leave the whole run() method, not only this
                    // branch, before anything is fetched; the check uses the same lock on loader.d
                    // as the callback calls below.
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.c()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.d) {}
                    }
                    // Any nonzero code, for example 1, becomes a RuntimeException naming that
                    // code, which the catch below turns into onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // The two trace sections nest: the inner one covers only MetadataRepo
                    // creation. Each finally closes its own section, so an exception inside still
                    // leaves the begin and end calls paired.
                    val repo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceFactory.create(loader.a, arrayOf(fontInfo), 0)
                        val buffer = FileMapping.map(loader.a, fontInfo.uri)
                        // Either a null typeface or a file that could not be mapped throws and
                        // reaches the same onFailed path.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepo(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // loader.h is read again under the lock, so if it became null during loading,
                    // no callback is made.
                    synchronized(loader.d) {
                        val callback = loader.h
                        callback?.onLoaded(repo)
                    }
                    loader.b()
                } catch (e: Throwable) {
                    synchronized(loader.d) {
                        val callback = loader.h
                        callback?.onFailed(e)
                    }
                    loader.b()
                }
            }

            9 -> {
                val owner = target as K_2
                val pauseCounter = owner.c
                val registry = owner.h
                // With owner.c = 0 and owner.b = 0, one run sets owner.d, passes ON_PAUSE and then
                // ON_STOP to registry.f, and sets owner.f. With owner.c = 1 and owner.d still
                // false, neither event is sent.
                if (pauseCounter == 0) {
                    owner.d = true
                    registry.f(Lifecycle.Event.ON_PAUSE)
                }
                // This check also passes when owner.d was already true from an earlier run, even
                // if owner.c is now nonzero.
                if (owner.b == 0 && owner.d) {
                    registry.f(Lifecycle.Event.ON_STOP)
                    owner.f = true
                }
            }

            10 -> (target as CoroutineWorker).onStopped()
            11 -> runConstraintTracking()
            12 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            13 -> com.applovin.exoplayer2.ui.b_2.b(target as com.applovin.exoplayer2.ui.b_2)
            14 -> MessagingServiceImpl.c(target as AppLovinCommunicatorMessage)
            15 -> com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            16 -> com.applovin.impl.sdk.f_2.a(target as com.applovin.impl.sdk.f_2)
            17 -> com.applovin.impl.sdk.k_2.b(target as com.applovin.impl.sdk.k_2)
            18 -> MaxNativeAdView.c(target as MaxNativeAdView)
            19 -> MaxAdPlacer.c(target as MaxAdPlacer)
            20 -> {
                // Only the Function1 type is checked at the cast; its argument and result types
                // are not, so a mismatch in them shows up only when the function is invoked.
                @Suppress("UNCHECKED_CAST")
                AFLogger.a(target as Function1<Any?, Unit>)
            }

            // Copies the loaded Bigo ad's text fields into a new renderer, then builds the agent's
            // native view from it.
            21 -> {
                val agent = target as com.velvovik.adapters.bigo.BigoNativeAgent
                val loaded = agent.ad
                // A loaded ad that is not a NativeAd leaves agent.nativeView and agent.adRenderer unchanged.
                val nativeAd = if (loaded is NativeAd) loaded else null
                if (nativeAd != null) {
                    val renderer = com.velvovik.adapters.bigo.BigoNativeRenderer()
                    renderer.nativeAd = nativeAd
                    renderer.title = nativeAd.title
                    renderer.body = nativeAd.description
                    renderer.callToAction = nativeAd.callToAction
                    val warning = nativeAd.warning
                    var label: String? = null
                    // The label prefers nativeAd.warning; a non-empty advertiser name fills it
                    // only when warning is empty. For example, warning "" with advertiser "Shop"
                    // gives "Shop", and both empty leave the label null.
                    if (warning.length == 0) {
                        val advertiser = nativeAd.advertiser
                        if (advertiser.length != 0) {
                            label = advertiser
                        }
                    } else {
                        label = nativeAd.warning
                    }
                    renderer.advertiser = label
                    // hasVideo is true only for the VIDEO creative type.
                    renderer.hasVideo = nativeAd.creativeType == NativeAd.CreativeType.VIDEO
                    if (nativeAd.hasIcon()) {
                        // An ad with an icon gets a transparent ColorDrawable in renderer.icon.
                        renderer.icon = ColorDrawable(0)
                    }
                    renderer.refreshInterval = 0
                    val view = renderer.createAdView(agent, agent.size)
                    // agent.nativeView takes the result even when it is null, but the renderer is
                    // kept in agent.adRenderer only when a view was built.
                    agent.nativeView = view
                    if (view != null) {
                        agent.adRenderer = renderer
                    }
                }
            }

            22 -> (target as LevelPlayBannerAdView).destroy()
            // Unlike kinds 21 and 24, this branch stores no renderer on the agent and assigns
            // nativeView only when the loaded ad is a PAGNativeAd.
            23 -> {
                val agent = target as com.velvovik.adapters.pangle.PangleNativeAgent
                val loaded = agent.getAd()
                val ad = if (loaded is PAGNativeAd) loaded else null
                if (ad != null) {
                    agent.nativeView = com.velvovik.adapters.pangle.PangleNativeAd(ad, agent).createAdView(agent, agent.size)
                }
            }

            // Each empty string from the Vungle ad becomes null in the renderer; for example, an
            // empty sponsored text leaves advertiser null. A non-empty icon string is parsed into
            // a Uri, and the star rating is copied unchanged.
            24 -> {
                val agent = target as com.velvovik.adapters.vungle.VungleNativeAd
                val ad = agent.nativeAd
                if (ad != null) {
                    val renderer = com.velvovik.adapters.vungle.VungleNativeRenderer()
                    renderer.nativeAd = ad
                    val adTitle = ad.getAdTitle()
                    renderer.title = if (adTitle.length == 0) null else adTitle
                    val adBodyText = ad.getAdBodyText()
                    renderer.body = if (adBodyText.length == 0) null else adBodyText
                    val adCallToActionText = ad.getAdCallToActionText()
                    renderer.callToAction = if (adCallToActionText.length == 0) null else adCallToActionText
                    renderer.starRating = ad.getAdStarRating()
                    val adSponsoredText = ad.getAdSponsoredText()
                    renderer.advertiser = if (adSponsoredText.length == 0) null else adSponsoredText
                    val appIconUrl = ad.getAppIcon()
                    val appIcon = if (appIconUrl.length == 0) null else appIconUrl
                    renderer.iconUri = if (appIcon != null) Uri.parse(appIcon) else null
                    renderer.refreshInterval = 0
                    val view = renderer.createAdView(agent, agent.size)
                    agent.nativeView = view
                    if (view != null) {
                        agent.renderer = renderer
                    }
                }
            }

            25 -> org.slf4j.helpers.c_2.disposeAd((target as com.velvovik.internal.content.BannerRefresher).adAgent)
            26 -> {
                val ad = target as com.velvovik.internal.content.FullscreenShow
                // Only the active show takes this path, and it clears the active ad first.
                if (ad == com.velvovik.internal.content.FullscreenShow.activeInstance) {
                    com.velvovik.internal.content.FullscreenShow.activeAd = null
                    AdLog.log(Log.ERROR, ad.controller.getName(), ": Restart launcher activity so impression failed")
                    // ad.shownAgent is read before resetState() and failShow() run, then passed to
                    // finishShow().
                    val callback = ad.shownAgent
                    ad.resetState()
                    ad.failShow(0, null)
                    ad.finishShow(callback)
                }
            }

            27 -> (target as com.velvovik.internal.impl.MarqueeTextView).isSelected = true
            28 -> {
                val view = target as View
                val displayMetrics = view.context.resources.displayMetrics
                // 300dp is converted to pixels with rounding to the nearest value. At density 2.0
                // this is 300 * 2 + 0.5 = 600.5, which truncates to 600 px.
                val startHeight = (300 * displayMetrics.density + 0.5f).toInt()
                // measuredHeight is read before layoutParams.height changes, so the animation ends
                // at the height from the last measure pass, not at the new 300dp.
                val measuredHeight = view.measuredHeight
                val layoutParams = view.layoutParams
                layoutParams.height = startHeight
                view.layoutParams = layoutParams
                // Grows the view from 300dp back to its measured height after a delay.
                val animator = ValueAnimator.ofInt(startHeight, measuredHeight)
                // The animation waits 3000 ms and then runs for 1000 ms; HeightUpdateListener
                // receives the view and the end height.
                animator.duration = 1000L
                animator.startDelay = 3000L
                animator.addUpdateListener(com.velvovik.internal.integration.HeightUpdateListener(view, measuredHeight))
                animator.start()
            }

            else -> {
                CASInitProvider.b
                // Any kind not matched above, such as 29 or -1, lands here, so target must then be
                // an Application.
                val app = target as Application
                val services = Services
                // The context service is set only while bit 1 of Services.flags is clear.
                if ((Services.flags and 1) != 1) {
                    services.contextService = com.velvovik.mediation.ContextService(app, null)
                }
            }
        }
    }
}
