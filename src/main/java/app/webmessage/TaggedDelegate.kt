/*
 * Serves as one adapter object for many unrelated callback interfaces: web messages, tab
 * selection, animation specs, content info, billing results, popup menus, window insets, ad
 * events, engagement signals, a disk-cache commit and a few view helpers. Each constructor fixes
 * kind and stores the object that role needs in delegate, and each override casts delegate to the
 * type it expects and forwards the call or reads from it. So an instance works only for the
 * methods matching how it was built, and any other method fails its cast. Only onPageSelected,
 * onPageReselected and toString branch on kind. The only method that replaces delegate after
 * construction is addListener, which treats it as the head of a linked list.
 */
package app.webmessage

import app.tasks.TaskCallback

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.ResultReceiver
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.P_2
import androidx.appcompat.widget.C0_2
import androidx.browser.customtabs.EngagementSignalsCallback
import androidx.compose.animation.core.H_2
import androidx.compose.animation.core.I_2
import androidx.core.view.H0_2
import androidx.core.view.I0_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.b0_2
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase

import com.android.billingclient.api.ProxyBillingActivityV2
import com.velvovik.internal.consent.zv
import com.google.android.gms.internal.play_billing.zzb
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView
import com.yandex.div2.A_2

import java.lang.reflect.InvocationHandler
import java.util.concurrent.atomic.AtomicLong

import accessibility.CommandArguments
import accessibility.ViewCommand
import actions.ActionTarget
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import diskcache.CacheEditor
import geometry.Sizes
import androidx.core.graphics.Insets as EdgeInsets
import logging.LogConfig
import menus.DeferredTask
import option.OptionalHolder
import provider.TemplateSource
import remote.RemoteEngagementCallback
import shared.ActivityContextService
import shared.AnimationSpecWrapper
import shared.CacheProvider
import ads.mediation.bridge.ListNode
import tabs.Tab
import tabs.TabClickListener
import tabs.TabSelectedListener
import template.Template
import util.FallbackProvider
import util.SizeMath
import webmsg.Message
import webmsg.MessageListener

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException

/**
 * Implements every interface at once, so the compiler accepts any of these calls on any instance;
 * only the constructor that was used decides which calls have a matching delegate.
 */
class TaggedDelegate : WebMessageListenerBoundaryInterface, TabSelectedListener, TabClickListener, TemplateSource,
    TaskCallback, C0_2, EngagementSignalsCallback, androidx.compose.animation.core.l_2, I_2,
    androidx.core.view.f_2, ViewCommand, ActivityResultCallback<Any?>, OnApplyWindowInsetsListener,
    AdShowListener, ActionTarget {

    // Selects which of the roles below this instance plays; delegate holds the object for that role.
    @JvmField
    val kind: Int

    /**
     * Holds a different type for each kind, for example a fresh AtomicLong for kind 25, or an I0_2
     * or H0_2 for kind 17. Methods that cast it to a non-null type throw when it is still null.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Leaves delegate null, so a caller must assign it before using any method that casts it to a
     * non-null type.
     */
    constructor(prevIndex: Int) {
        this.kind = prevIndex
    }

    /**
     * Returns exactly what the CacheProvider yields for the id, null included; delegate must be
     * the CacheProvider stored by the kind-5 constructor.
     */
    override fun get(templateId: String): Template? {
        val template = (delegate as CacheProvider).get(templateId)
        if (template != null) {
            return template
        }
        return null
    }

    /**
     * Lets the caller choose both the role object and its kind directly, with no check that they
     * match.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Keeps only the first argument, tagged as kind 23.
     */
    constructor(context: P_2?, arg1: androidx.compose.ui.text.font.r_2?) {
        kind = 23
        delegate = context
    }

    /**
     * Starts a new counter at zero for kind 25; the argument itself is not stored.
     */
    constructor(timeProviderService: androidx.compose.ui.text.font.r_2) {
        kind = 25
        delegate = AtomicLong(0L)
    }

    /**
     * Returns the same stored object for every index, so it only works on an instance built by the
     * two-float constructor.
     */
    override fun get(index: Int): androidx.compose.animation.core.s_2 {
        return delegate as androidx.compose.animation.core.t_2
    }

    constructor(cacheProvider: CacheProvider, fallbackProvider: FallbackProvider) {
        this.kind = 5
        this.delegate = cacheProvider
    }

    constructor(optional: OptionalHolder) {
        kind = 28
        this.delegate = optional
    }

    constructor(workDatabase: WorkDatabase) {
        kind = 9
        this.delegate = workDatabase
    }

    /**
     * Picks I0_2 on API 30 and above and H0_2 below, both built from the window and the view
     * wrapped in a CacheProvider; on API 29, for example, H0_2 is used.
     */
    constructor(window: Window?, view: View?) {
        kind = 17
        val viewHelper = CacheProvider(view)
        if (Build.VERSION.SDK_INT >= 30) {
            delegate = I0_2(window, viewHelper)
        } else {
            delegate = H0_2(window, viewHelper)
        }
    }

    /**
     * Kind 15 backs d, f, getSource, l and toString, which all read this ContentInfo;
     * android.view.ContentInfo exists only from API 31.
     */
    constructor(info: ContentInfo) {
        kind = 15
        this.delegate = info
    }

    /**
     * When threshold is null, a nested kind-12 TaggedDelegate serves as the spec; otherwise an H_2
     * is built. Either way it is wrapped in the AnimationSpecWrapper that c, g, h, i and k forward
     * to.
     */
    constructor(first: Float, second: Float, threshold: androidx.compose.animation.core.k_2?) {
        kind = 13
        val animations: androidx.compose.animation.core.l_2 =
            if (threshold != null) H_2(first, second, threshold) else TaggedDelegate(first, second)
        delegate = AnimationSpecWrapper(animations)
    }

    constructor(first: Float, second: Float) {
        kind = 12
        // Stores the two floats together with the constant 0.01f.
        delegate = androidx.compose.animation.core.t_2(first, second, 0.01f)
    }

    private fun ignoreTab(tab: Tab) {}

    /**
     * Kind 3 pushes the tab position straight into the stored pager. Every other kind expects a
     * TabTitlesLayoutView whose K field is itself a TaggedDelegate holding a b_2, and nothing
     * happens when K is null.
     */
    override fun onPageSelected(tab: Tab) {
        when (kind) {
            3 -> {
                val position = tab.position
                (delegate as androidx.viewpager.widget.j_2).setCurrentItem(position)
                return
            }

            else -> {
                val listener = (delegate as TabTitlesLayoutView).K
                if (listener != null) {
                    val position = tab.position
                    ((listener as TaggedDelegate).delegate as com.yandex.div.core.view2.divs.tabs.b_2).c.setCurrentItem(
                        position
                    )
                }
                return
            }
        }
    }

    /**
     * c, g, h and i forward unchanged to the AnimationSpecWrapper built by the kind-13
     * constructor.
     */
    override fun c(
        initialValue: androidx.compose.animation.core.k_2,
        targetValue: androidx.compose.animation.core.k_2,
        initialVelocity: androidx.compose.animation.core.k_2
    ): androidx.compose.animation.core.k_2 {
        return (delegate as AnimationSpecWrapper).c(initialValue, targetValue, initialVelocity)
    }

    override fun d(): ContentInfo {
        return delegate as ContentInfo
    }

    /**
     * Expects the activity stored in delegate to be the billing proxy activity that launched the
     * request.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val activity = delegate as ProxyBillingActivityV2
        val data: Intent? = activityResult.data
        // Derives the billing response code from the returned intent before anything is reported,
        // so the receiver and the log see the same value.
        val responseCode = zzb.zze(data, "ProxyBillingActivityV2").a
        val resultReceiver: ResultReceiver? = activity.d
        // The receiver gets the intent's extras, or null when the activity returned no intent.
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, if (data == null) null else data.extras)
        }
        val resultCode = activityResult.resultCode
        // Logs whenever the activity result is not RESULT_OK (-1) or the response code is nonzero.
        // A cancelled result of 0 with response 0, for example, is still logged.
        if (resultCode != -1 || responseCode != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode +
                    " and billing's responseCode: " + responseCode
            )
        }
        // Finishes the proxy activity on every path, after the receiver has been notified.
        activity.finish()
    }

    override fun f(): ClipData {
        return (delegate as ContentInfo).clip
    }

    override fun g(
        l: Long,
        initialValue: androidx.compose.animation.core.k_2,
        targetValue: androidx.compose.animation.core.k_2,
        initialVelocity: androidx.compose.animation.core.k_2
    ): androidx.compose.animation.core.k_2 {
        return (delegate as AnimationSpecWrapper).g(l, initialValue, targetValue, initialVelocity)
    }

    override fun getSource(): Int {
        return (delegate as ContentInfo).source
    }

    /**
     * Advertises web message listener and array-buffer support to the WebView boundary.
     * onPostMessage still checks at run time whether array buffers are available before reading
     * typed payloads.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun h(
        initialValue: androidx.compose.animation.core.k_2,
        targetValue: androidx.compose.animation.core.k_2,
        initialVelocity: androidx.compose.animation.core.k_2
    ): Long {
        return (delegate as AnimationSpecWrapper).h(initialValue, targetValue, initialVelocity)
    }

    override fun i(
        l: Long,
        initialValue: androidx.compose.animation.core.k_2,
        targetValue: androidx.compose.animation.core.k_2,
        initialVelocity: androidx.compose.animation.core.k_2
    ): androidx.compose.animation.core.k_2 {
        return (delegate as AnimationSpecWrapper).i(l, initialValue, targetValue, initialVelocity)
    }

    /**
     * Finds the entry in popup.j whose b is this menu and schedules a DeferredTask for the entry
     * after it. With three entries and a match at index 1, next is index 2; a match at the last
     * index gives null.
     */
    override fun j(menu: androidx.appcompat.view.menu.k_2, item: androidx.appcompat.view.menu.m_2) {
        val popup = delegate as androidx.appcompat.view.menu.e_2
        val handler: Handler = popup.h
        // Clears every pending callback first, so at most one deferred task from this popup is
        // pending at a time.
        handler.removeCallbacksAndMessages(null)
        val showing = popup.j
        val size = showing.size
        var i = 0
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (menu === (showing[i] as androidx.appcompat.view.menu.d_2).b) {
                break
            }
            i++
        }
        // If no entry's b is this menu, nothing is posted, but the earlier clear has still run.
        if (i == -1) {
            return
        }
        i++
        val next = if (i < showing.size) showing[i] as androidx.appcompat.view.menu.d_2 else null
        val task = DeferredTask(this, next, item, menu, 1)
        // Runs the task 200 ms from now on the uptime clock. It is posted with the menu as token
        // so that m can cancel it by that same menu.
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.h.postAtTime(task, menu, uptime)
    }

    /**
     * Only performs the cast, so it throws unless delegate is an AnimationSpecWrapper.
     */
    override fun k() {
        delegate as AnimationSpecWrapper
    }

    override fun l(): Int {
        return (delegate as ContentInfo).flags
    }

    /**
     * Cancels only callbacks whose token is this menu, such as the task j posts.
     */
    override fun m(menu: androidx.appcompat.view.menu.k_2, item: androidx.appcompat.view.menu.m_2) {
        (delegate as androidx.appcompat.view.menu.e_2).h.removeCallbacksAndMessages(menu)
    }

    /**
     * Kind 3 ignores reselection. Other kinds need K to be non-null and an entry in L at the tab's
     * position, and that position must lie within L.
     */
    override fun onPageReselected(tab: Tab) {
        when (kind) {
            3 -> {}

            else -> {
                val layout = delegate as TabTitlesLayoutView
                if (layout.K == null) {
                    return
                }
                val position = tab.position
                val items = layout.L
                if (items != null) {
                    val item = items[position] as com.yandex.div.core.view2.divs.tabs.a_2?
                    val action: A_2? = if (item == null) null else item.a.c
                    if (action != null) {
                        val tabsHandler =
                            ((layout.K as TaggedDelegate).delegate as com.yandex.div.core.view2.divs.tabs.b_2).i
                        if (action.e != null) {
                            LogConfig.level
                        }
                        val bindingContext = tabsHandler.b
                        val divView = bindingContext.a
                        val actionHandler = if (divView != null) divView.getActionHandler() else null
                        val actionBinder = tabsHandler.c
                        val resolver = bindingContext.b
                        // Dispatches only when action.b, resolved with the binding context's
                        // resolver, yields true.
                        if (!(action.b.a(resolver) as Boolean)) {
                            return
                        }
                        // Reports the action with the source string "click" through the binder
                        // taken from the b_2's i field.
                        actionBinder.a(divView, resolver, action, "click", null, actionHandler)
                    }
                }
            }
        }
    }

    // Moves the given value to the front of the list, removing an earlier equal entry.
    fun addListener(listener: Any?) {
        // Example: with list A→B→C, adding B unlinks B to give A→C and then prepends a new node,
        // giving B→A→C. Only the first equal node is removed.
        var node = delegate as ListNode?
        var previous: ListNode? = null
        while (node != null) {
            if (node.primary != listener) {
                val next = node.secondary as ListNode?
                previous = node
                node = next
                continue
            }
            if (previous == null) {
                // A match at the head means the head itself moves to the following node.
                delegate = node.secondary as ListNode?
            } else {
                previous.secondary = node.secondary as ListNode?
            }
            break
        }
        // Runs whether or not a match was found, so a value that is not in the list is simply
        // prepended.
        delegate = ListNode(listener, 8, delegate as ListNode?, false)
    }

    /**
     * Each ad callback forwards to the stored listener; when delegate is null the event is dropped
     * without error.
     */
    override fun onAdClicked(molocoAd: MolocoAd) {
        val listener: AdShowListener? = delegate as InterstitialAdShowListener?
        listener?.onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        val listener: AdShowListener? = delegate as InterstitialAdShowListener?
        listener?.onAdHidden(molocoAd)
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        val listener: AdShowListener? = delegate as InterstitialAdShowListener?
        listener?.onAdShowFailed(molocoAdError)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        val listener: AdShowListener? = delegate as InterstitialAdShowListener?
        listener?.onAdShowSuccess(molocoAd)
    }

    /**
     * Expects delegate to be a P_2 whose c is a zv. The insets are returned unchanged.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val owner = delegate as P_2
        val impl = insets
        val systemBars: EdgeInsets = impl.getInsets(7)
        val gestures: EdgeInsets = impl.getInsets(32)
        val top = systemBars.top
        val behavior = owner.c as zv
        // Records the top edge of the first requested inset type on the behavior before any other
        // step.
        behavior.i = top
        b0_2.a
        view.layoutDirection
        val paddingBottom = view.paddingBottom
        val paddingLeft = view.paddingLeft
        val paddingRight = view.paddingRight
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Sets the same padding values the view already had.
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val applyGestureInsets = owner.b
        // The gesture bottom is copied only when the owner's b flag is set.
        if (applyGestureInsets) {
            behavior.g_4 = gestures.bottom
        }
        if (applyGestureInsets && behavior.A != null) {
            val offset = behavior.a()
            if (behavior.a) {
                // Example: z=1000, offset 120 and l=900 give 880 without the clamp, but 900 when
                // behavior.a is true.
                behavior.o = Math.max(behavior.z - offset, behavior.l)
            } else {
                behavior.o = behavior.z - offset
            }
            // A new layout is requested only when s is 4 and the referenced object is still
            // present.
            if (behavior.s == 4) {
                val target = behavior.A.get()
                if (target != null) {
                    target.requestLayout()
                }
            }
        }
        return insets
    }

    /**
     * This callback and the two other engagement callbacks forward to the remote callback. A
     * RemoteException is logged and swallowed, so the caller never sees it.
     */
    override fun onGreatestScrollPercentageIncreased(scrollPercentage: Int, extras: Bundle) {
        try {
            (delegate as RemoteEngagementCallback).onGreatestScrollPercentageIncreased(scrollPercentage, extras)
        } catch (e: RemoteException) {
            Log.e("EngagementSigsCallbkRmt", "RemoteException during IEngagementSignalsCallback transaction")
        }
    }

    @Throws(JSONException::class)
    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        // Converts the raw InvocationHandlers into support-library interfaces before anything is
        // read.
        val webMessage =
            BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        // A null ports array throws here; an empty one yields an empty ports array.
        val portHandlers = webMessage.ports!!
        val ports = arrayOfNulls<ListNode>(portHandlers.size)
        for (i in portHandlers.indices) {
            val portHandler = portHandlers[i]
            // Each port becomes a ListNode whose secondary holds the converted port interface.
            val port = ListNode(1, false)
            port.secondary = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessagePortBoundaryInterface::class.java,
                portHandler
            ) as WebMessagePortBoundaryInterface
            ports[i] = port
        }
        val messagePayload: Message?
        if (WebFeatures.arrayBuffer.isSupported()) {
            val payload = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessagePayloadBoundaryInterface::class.java,
                webMessage.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            val type = payload.type
            if (type != 0) {
                if (type != 1) {
                    messagePayload = null
                } else {
                    messagePayload = Message(payload.asArrayBuffer, ports)
                }
            } else {
                messagePayload = Message(payload.asString, ports)
            }
        } else {
            // Without array-buffer support, the plain data string is used.
            messagePayload = Message(webMessage.data, ports)
        }
        if (messagePayload != null) {
            val jsReplyProxy: IsomorphicObjectBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            // Asks the reply proxy for its peer, supplying a ReplyProxyFactory so that one can be
            // created when needed, and passes that peer to the MessageListener.
            val peer = jsReplyProxy.getOrCreatePeer(ReplyProxyFactory(jsReplyProxy, 0)) as ReplyProxy
            (delegate as MessageListener).onPostMessage(view, messagePayload, sourceOrigin, isMainFrame, peer)
        }
    }

    override fun onSessionEnded(didUserInteract: Boolean, extras: Bundle) {
        try {
            (delegate as RemoteEngagementCallback).onSessionEnded(didUserInteract, extras)
        } catch (e: RemoteException) {
            Log.e("EngagementSigsCallbkRmt", "RemoteException during IEngagementSignalsCallback transaction")
        }
    }

    override fun onVerticalScrollEvent(isDirectionUp: Boolean, extras: Bundle) {
        try {
            (delegate as RemoteEngagementCallback).onVerticalScrollEvent(isDirectionUp, extras)
        } catch (e: RemoteException) {
            Log.e("EngagementSigsCallbkRmt", "RemoteException during IEngagementSignalsCallback transaction")
        }
    }

    // Commits the pending edit and returns a snapshot of the written entry, if any.
    fun commitAndGet(): coil.disk.g_2? {
        val editor = delegate as CacheEditor
        val cache = editor.cache as coil.disk.e_2
        // Completes the edit and reads back inside one lock on the cache, so no other code
        // synchronized on the cache can run between the commit and the read.
        val snapshot: coil.disk.c_2? = synchronized(cache) {
            editor.complete(true)
            cache.d((editor.entry as coil.disk.b_2).a)
        }
        // Returns null when cache.d gives nothing for entry.a.
        return if (snapshot != null) coil.disk.g_2(snapshot) else null
    }

    override fun perform(view: View, arguments: CommandArguments?): Boolean {
        // Example: a current item of 3 yields 2, and a current item of 0 yields -1.
        val i = (view as ViewPager2).currentItem - 1
        val pager = (delegate as AnimationSpecWrapper).host as ViewPager2
        // The move is animated and happens only when user input is enabled on the pager, but true
        // is returned in either case.
        if (pager.isUserInputEnabled) {
            pager.setCurrentItem(i, true)
        }
        return true
    }

    /**
     * Does nothing when delegate is null. Otherwise it asks the input method manager to hide the
     * soft keyboard for the view's window token, with flags 0.
     */
    fun hideKeyboard() {
        val view = this.delegate as View?
        if (view != null) {
            val receiverListener = view.context
                .getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager

            with(receiverListener) {
                val windowToken = view.windowToken
                receiverListener.hideSoftInputFromWindow(
                    windowToken,
                    0
                )
            }
        }
    }

    // Shrinks the drawing area by the given insets and moves the origin to (left, top).
    fun resizeBounds(left: Float, top: Float, right: Float, bottom: Float) {
        val context = this.delegate as ActivityContextService
        val canvas: androidx.compose.ui.graphics.m_2 = context.f()
        // Example: a 400×300 area with insets left 10, top 20, right 30 and bottom 40 becomes
        // 360×240, with the origin moved by (10, 20).
        val size = Sizes.pack(
            SizeMath.width(context.i()) - (right + left),
            SizeMath.height(context.i()) - (bottom + top)
        )
        // Written as negated >= checks so that a NaN dimension is rejected as well. The check runs
        // before p or d is called, so a failing call changes neither.
        if (!(SizeMath.width(size) >= 0.0f) || !(SizeMath.height(size) >= 0.0f)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        context.p(size)
        canvas.d(left, top)
    }

    /**
     * Makes the same d call as resizeBounds but leaves the size unchanged.
     */
    fun translateBounds(leftOffset: Float, topOffset: Float) {
        (delegate as ActivityContextService).f().d(leftOffset, topOffset)
    }

    override fun toString(): String {
        // Only kind 15 prints the wrapped ContentInfo; every other kind falls back to the default
        // object string.
        return if (kind == 15) "ContentInfoCompat{${this.delegate as ContentInfo}}" else super.toString()
    }
}
