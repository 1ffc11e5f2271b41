/*
 * Hosts one banner ad inside a ViewGroup. It picks the ad size from XML attributes, asks the
 * mediation manager for ads and shows one child ad view at a time. requestLoad and loadNextAd post
 * a load request to a background thread. loadAgent wraps a loaded agent in a BannerRefresher and
 * posts it back to the main thread. updateShownAd runs on each visibility change: it attaches the
 * ad view, resumes or creates the agent and starts the refresh loop, or notifies the content when
 * the view is hidden. content, loading, loadInProgress and windowVisible are the shared state
 * these paths read and write.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.AdError
import api.AdSize as AdSize2
import api.AdsManager
import api.MraidAdViewListener
import logging.AdLog
import com.velvovik.internal.content.AdContentBase
import com.velvovik.internal.content.BannerRefresher
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.mediation.BannerLoadQueue
import com.velvovik.internal.mediation.AdController
import com.velvovik.internal.services.Services
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.android.BannerAttrs
import com.velvovik.sdk.base.ThreadUtils
import com.velvovik.sdk.nativead.CASNativeView
import com.velvovik.sdk.nativead.NativeAd as NativeAd2
import com.cleversolutions.ads.AdType
import task.dispatch.NativeAdLoadedTask
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import math.MathUtils
import core.NetworkSettings

abstract class CASBannerInternal(
    context: Context, attrs: AttributeSet?, defStyle: Int
) : ViewGroup(context, attrs, defStyle) {

    /**
     * Filled lazily from NetworkSettings.defaultManager by getManager; setManager keeps only
     * ManagerImpl instances and stores null for any other type.
     */
    @JvmField
    var mediationManager: ManagerImpl? = null
    /**
     * Set true by loadNextAd before the background request is posted; requestLoad reads it to skip
     * duplicate requests.
     */
    @JvmField
    var loading: Boolean = false
    /**
     * The current loaded ad paired with its controller; non-null means an ad is ready to show, and
     * loadAdAfterDestroy detaches it.
     */
    @JvmField
    var content: BannerRefresher? = null
    /**
     * Written by onWindowVisibilityChanged; together with isShown it decides whether updateShownAd
     * shows the ad or hides it.
     */
    @JvmField
    var windowVisible = true
    /**
     * Flipped to true by loadAgent through getAndSet; hasAdOrLoading reads it to block manager
     * changes and duplicate loads.
     */
    @JvmField
    val loadInProgress = AtomicBoolean(false)

    /**
     * Autoload starts enabled unless the configured callback mode equals 5.
     */
    @JvmField
    var autoloadEnabled = NetworkSettings.config.callbackMode() != 5
    /**
     * -1 means unset, so getRefreshInterval falls back to config; volatile so a write on one
     * thread is seen on others.
     */
    @Volatile
    @JvmField
    var refreshInterval = -1
    /**
     * Read by onLayout to place the child ad view.
     */
    @JvmField
    var gravity = Gravity.CENTER
    /**
     * Null means getSize reports AdSize2.BANNER.
     */
    @JvmField
    var size: AdSize2? = null

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, BannerAttrs.styleable, defStyle, 0)
            // Reads the first styleable attribute as a size index; a missing attribute gives 0,
            // which leaves size null.
            val sizeIndex = a.getInt(0, 0)
            a.recycle()
            size = when (sizeIndex) {
                0 -> null
                // Leaderboard on large screens, standard banner otherwise
                1 -> {
                    val metrics = androidx.compose.animation.core.f_2.g(context, "context")
                    // Needs both height above 720 dp and width of at least 728 dp, e.g. 768x1024
                    // dp gives LEADERBOARD and 360x640 dp gives BANNER.
                    if (MathUtils.roundToInt(metrics.heightPixels / metrics.density) > 720 &&
                        MathUtils.roundToInt(metrics.widthPixels / metrics.density) >= 728
                    ) AdSize2.LEADERBOARD else AdSize2.BANNER
                }
                2 -> AdSize2.BANNER
                // Adaptive size for the full screen width
                3 -> if (!isInEditMode) {
                    // Falls back to the given context when applicationContext is null.
                    val appContext = context.applicationContext ?: context
                    val metrics = if (appContext is Activity) {
                        val activityMetrics = DisplayMetrics()
                        appContext.windowManager.defaultDisplay.getMetrics(activityMetrics)
                        activityMetrics
                    } else {
                        appContext.resources.displayMetrics
                    }
                    val width = MathUtils.roundToInt(metrics.widthPixels / metrics.density)
                    // Asks AdLog for the adaptive height; any Throwable switches to the local
                    // estimate below.
                    val height = try {
                        AdLog.getAdaptiveBannerHeight(appContext, width)
                    } catch (e: Throwable) {
                        // Estimate the adaptive height from the screen size
                        val display = appContext.resources.displayMetrics
                        val widthDp = width.toFloat()
                        val widthPx = display.density * widthDp
                        // If the banner is narrower than the screen, the screen height is used;
                        // otherwise the width is compared with the short and long sides, and the
                        // long side is taken when the width is nearer the short side (portrait).
                        val screenHeight = if (widthPx < display.widthPixels) {
                            display.heightPixels
                        } else {
                            val min = Math.min(display.widthPixels, display.heightPixels)
                            val max = Math.max(display.widthPixels, display.heightPixels)
                            if (widthPx - min < (max - min) / 2) max else min
                        }
                        // Caps the height at 15% of the screen height in dp, never above 90: a 640
                        // dp screen gives 96, capped to 90, and a 400 dp screen gives 60.
                        val maxHeight = Math.min(90, MathUtils.roundToInt(screenHeight / display.density * 0.15f))
                        // Scales standard ad ratios by width: 700 dp gives round(700/728*90)=87,
                        // and 360 dp gives round(360/320*50)=56.
                        val preferredHeight = when {
                            width > 655 -> MathUtils.roundToInt(widthDp / 728 * 90)
                            width > 632 -> 81
                            width > 526 -> MathUtils.roundToInt(widthDp / 468.0f * 60.0f)
                            width > 432 -> 68
                            else -> MathUtils.roundToInt(widthDp / 320 * 50)
                        }
                        // Clamps to maxHeight but never below 50, so 360 dp on a 640 dp screen
                        // gives min(56, 90)=56.
                        Math.max(Math.min(preferredHeight, maxHeight), 50)
                    }
                    AdSize2(width, height, 2)
                } else AdSize2.BANNER
                4 -> AdSize2.LEADERBOARD
                5 -> AdSize2.MEDIUM_RECTANGLE
                else -> null
            }
        }
        // In the layout editor, shows a coloured placeholder label sized like the banner; an
        // adaptive size takes the full screen width in pixels.
        if (isInEditMode) {
            val textView = TextView(context)
            textView.setBackgroundColor(Color.rgb(0, 196, 147))
            textView.setTextColor(Color.BLACK)
            textView.text = "CAS Banner View"
            textView.gravity = Gravity.CENTER
            val size = this.size ?: AdSize2.BANNER
            addView(textView, if (size.isAdaptive()) context.resources.displayMetrics.widthPixels else size.widthPixels(context), size.heightPixels(context))
        }
    }

    /**
     * Clears content before posting, so hasAdOrLoading sees no ad. It posts a BannerReadyTask to
     * the main thread carrying the old content, an AdError with this code and the resumed flag.
     * With no content and resumed true, it requests a new load at once.
     */
    fun loadAdAfterDestroy(code: Int, resumed: Boolean) {
        val content = content
        if (content != null) {
            this.content = null
            ThreadUtils.postOnMain(BannerReadyTask(this, content, AdError(code), resumed, null, 8))
        } else if (resumed) {
            if (Services.debugMode) AdLog.log(2, "BannerView" + getSize(), ": Try load ad after current ad destroyed")
            this.requestLoad()
        }
    }

    open fun hasAdOrLoading(): Boolean {
        // True while an ad is held or an agent load has started; setManager and setSize use it to
        // avoid changes and duplicate loads.
        return content != null || loadInProgress.get()
    }

    open fun isAutoloadEnabled(): Boolean {
        return autoloadEnabled
    }

    @Throws(Exception::class)
    fun loadAgent(agent: MediationAgent, controller: AdController) {
        // Throws for any agent that is not a BannerAdapter or has no view, so callers must handle
        // the exception.
        val agent = agent as? BannerAdapter
            ?: throw Exception("Loaded Agent is not Banner")
        if (agent.view == null) {
            throw Exception("Ad View is Null")
        }

        // Marks a load as in progress; if one was already marked and the agent is a LastPageAd,
        // the agent is dropped.
        val loadInProgress = loadInProgress.getAndSet(true)

        if (loadInProgress && agent is LastPageAd) {
            return
        }

        val content = BannerRefresher(agent, controller)
        // A weak reference lets the refresher point at this view without keeping it reachable.
        val ref = WeakReference(this)
        content.containerRef.c = ref

        ThreadUtils.postOnMain(BannerReadyTask(this, null, null, false, content, 7))
    }

    fun loadNextAd() {
        // Returns silently when the manager is null or not a ManagerImpl.
        val manager = getManager() as? ManagerImpl
            ?: return
        loading = true
        if (Services.debugMode) AdLog.log(2, "BannerView" + getSize(), ": Load next ad")
        // Passes the current content along with the request to a background thread.
        ThreadUtils.postOnBackground(ActionTask(manager, 11, this, content, 0))
    }

    fun requestLoad() {
        if (loading) {
            if (Services.debugMode) {
                AdLog.log(2, "BannerView" + getSize(), ": Already loading")
            }
            return
        }

        loadNextAd()
    }

    fun updateShownAd() {
        val content = content
        if (windowVisible && isShown) {
            val manager = getManager()
            // With banners disabled on the manager, nothing is shown; a load is still requested
            // when autoload is on.
            if (manager != null && !manager.isEnabled(AdType.Banner)) {
                if (this.isAutoloadEnabled()) {
                    loadNextAd()
                }
                return
            }

            if (content != null) {
                val agent = content.adAgent
                try {
                    val adView = agent.view
                        ?: throw NullPointerException("Ad View is Null")

                    // Re-attaches only when the ad view is not already a child. A View can have
                    // just one parent, so it is detached first, and the other children are cleared
                    // because onMeasure and onLayout handle only child 0.
                    if (adView.parent != this) {
                        org.slf4j.helpers.c_2.removeFromParent(adView)
                        try {
                            removeAllViews()
                        } catch (e: Throwable) {
                            agent.warning("Remove all child: $e")
                        }
                        if (adView is CASNativeView) {
                            // A native view with a pending ad gets that ad bound and its pending
                            // reference cleared.
                            val ad = adView.pendingAd?.get() as? NativeAd2
                            if (ad != null) {
                                adView.nativeAd = ad
                                adView.pendingAd = null
                            }
                        }
                        adView.setVisibility(VISIBLE)
                        addView(adView)

                        // Content already flagged SHOWN is only resumed; otherwise the agent is
                        // created and resumed, and the impression and TryShow event are reported.
                        if ((content.state and AdContentBase.SHOWN) == AdContentBase.SHOWN) {
                            agent.resume()
                            agent.log("Shown ads")
                        } else {
                            agent.create()
                            agent.resume()
                            content.reportShown(agent)
                            content.sendAnalyticsEvent("TryShow", agent)
                        }
                    }

                    // The active flag's getAndSet means only the first caller posts the refresh
                    // runnable, with a 1000 ms delay.
                    if (!content.active.getAndSet(true)) {
                        agent.log("Refresh loop resumed", true)
                        ThreadUtils.postOnBackgroundDelayed(1000, content)
                    }
                } catch (e: IllegalStateException) {
                    // An IllegalStateException is reported to the agent as a failed load; any
                    // other Throwable is handed to a background NativeAdLoadedTask.
                    agent.onAdFailedToLoad(e.message, 1001, 1000)
                } catch (e: Throwable) {
                    ThreadUtils.postOnBackground(NativeAdLoadedTask(26, content, e))
                }
            } else {
                if (isAutoloadEnabled()) {
                    if (Services.debugMode) {
                        AdLog.log(2, "BannerView" + getSize(), ": Try load ad after container view presented but Ad not ready")
                    }
                    requestLoad()
                }
            }
        } else content?.onContainerHidden(this)
    }

    open fun getAdListener(): MraidAdViewListener? {
        return null
    }

    fun getGravity(): Int {
        return gravity
    }

    internal fun getInLoadedState(): Boolean {
        return loading
    }

    open fun getManager(): AdsManager? {
        if (mediationManager == null) {
            mediationManager = NetworkSettings.defaultManager
        }
        return mediationManager
    }

    open fun getRefreshInterval(): Int {
        // A negative field defers to config, e.g. config 45 gives 45; a negative config gives 30.
        val interval = if (refreshInterval < 0) {
            val interval = NetworkSettings.config.refreshInterval
            if (interval >= 0) interval else 30
        } else refreshInterval
        return interval
    }

    open fun getSize(): AdSize2 {
        return size ?: AdSize2.BANNER
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val child = getChildAt(0)
        // Only the first child is laid out, and a GONE child is skipped.
        if (child == null || child.getVisibility() == GONE) {
            return
        }
        val width = child.measuredWidth
        val height = child.measuredHeight
        val childTop = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            // Centres within the free height, clamped at 0, e.g. a 100 px container with a 50 px
            // child and no padding gives top 25.
            Gravity.CENTER_VERTICAL -> paddingTop + Math.max(0, bottom - top - height) / 2
            Gravity.BOTTOM -> paddingTop + bottom - top - height
            else -> paddingTop
        }
        var childLeft = paddingLeft
        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            // A 400 px wide container with no padding and a 320 px child gives left 40; RIGHT
            // alignment ignores paddingRight.
            Gravity.CENTER_HORIZONTAL -> childLeft += Math.max(0, right - left - childLeft - paddingRight - width) / 2
            Gravity.RIGHT -> childLeft = right - left - width
        }
        child.layout(childLeft, childTop, childLeft + width, childTop + height)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = 0
        var h = 0
        val child = getChildAt(0)
        if (child != null && child.getVisibility() != GONE) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            w = child.getMeasuredWidth()
            h = child.getMeasuredHeight()
        }
        // Takes the child size, at least the suggested minimum, then resolves it against the
        // parent's measure specs.
        setMeasuredDimension(
                resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec)
        )
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateShownAd()
    }

    final override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisible = (visibility == VISIBLE)
        updateShownAd()
    }

    open fun setAdListener(l: MraidAdViewListener?) {}

    /**
     * Alpha changes are ignored and only logged; super is never called.
     */
    override fun setAlpha(value: Float) {
        Log.w("CAS.AI", "The Banner Ad View does not support changing alpha")
    }

    open fun setAutoloadEnabled(enabled: Boolean) {
        autoloadEnabled = enabled
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        // Requests layout so onLayout re-applies the new gravity to the child.
        requestLayout()
    }

    open fun setManager(manager: AdsManager?) {
        // Changing the manager is refused and logged while an earlier manager exists and an ad is
        // held or loading. Otherwise the new one is stored and a load starts if the view is idle
        // and autoload is on.
        if (this.mediationManager != manager) {
            val alreadySetupManager = mediationManager
            if (alreadySetupManager != null && hasAdOrLoading()) {
                val e = Error("Changing the Mediation Manager after the ad has been loaded is not allowed")
                Log.e("CAS.AI", "BannerView: " + e.javaClass.name, e)
                return
            }

            mediationManager = manager as? ManagerImpl
            if (mediationManager != null && !hasAdOrLoading() && isAutoloadEnabled()) {
                if (Services.debugMode) AdLog.log(2, "BannerView" + getSize(), ": Try load ad after Mediation manager changed")
                requestLoad()
            }
        }
    }

    open fun setRefreshInterval(interval: Int) {
        // Values below 5, including negatives, become 0; other values are kept as given.
        refreshInterval = if (interval < 5) 0 else interval
    }

    open fun setSize(newSize: AdSize2) {
        val oldSize = getSize()
        // forceReload is true when the new size equals the current one. A different size drops the
        // current ad via loadAdAfterDestroy with code 1001 and reloads when autoload is on. An
        // equal size loads only when idle.
        val forceReload = newSize == oldSize
        this.size = newSize
        if (!forceReload) {
            this.loadAdAfterDestroy(1001, isAutoloadEnabled())
        } else if (!hasAdOrLoading() && isAutoloadEnabled()) {
            if (Services.debugMode) AdLog.log(2, "BannerView" + getSize(), ": Try load ad after Size changed")
            this.requestLoad()
        }
    }

}
