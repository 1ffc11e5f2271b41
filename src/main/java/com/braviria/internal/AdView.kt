/*
 * Runs the page of a full-screen ad. AdFragment sets up a WebView, attaches three JavaScript
 * bridges to it and to the shared AdViewModel, and launches collectors on its view lifecycle. The
 * view model holds the event flow shared by the page and the SDK, the page HTML, the load result
 * and the video element's values, and it starts loading the HTML as soon as it is created. The
 * bridges queue events for the page until their ready flag is set, and after that they post
 * evaluateJavascript calls. The fragment sends code 1 to its result receiver when a page event
 * arrives, 2 when the ad closes and 3 when it fails, and it finishes the activity on close.
 */
package com.braviria.internal

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.fragment.app.Fragment
import com.braviria.R
import com.braviria.ads.AptError
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

internal enum class EventCategory { JS, NATIVE }

/** Other names the SDK's files use for the event parts. */
internal typealias ScriptSourceType = EventCategory
internal typealias AdEventCategory = EventCategory
internal typealias ErrorFlag = FlagSet
internal typealias InternalAptError = com.braviria.ads.AptErrorInternal
internal typealias FlowStateWrapper = ErrorEventCollector
internal typealias RenderProcessGoneMessage = ConstantStringLambda
internal typealias NetworkLogMessage = ConstantStringLambda
internal typealias OrientationCallback = () -> Unit

internal object OmidNotActiveMessage : () -> String { override fun invoke() = "OMID is not active" }
internal object OmidSessionErrorMessage : () -> String { override fun invoke() = "Couldn't start Omid session" }

/** What the page or the SDK asks of the shown ad, from the page's side (JS) or the SDK's (NATIVE). */
internal abstract class ScriptContent(val type: EventCategory) : AdEvent(type)

internal class OpenUrlEvent(val url: String) : AdEvent(EventCategory.JS)

/** The video element's events, as the page and the SDK pass them; there is no native player. */
internal class PlaybackStartedEvent(val wasPaused: Boolean, val positionMs: Long) : AdEvent(EventCategory.NATIVE)
internal class PlaybackStoppedEvent(val isPaused: Boolean, val positionMs: Long) : AdEvent(EventCategory.NATIVE)
internal class VideoStatusEvent(val status: String) : AdEvent(EventCategory.NATIVE)
internal class MuteEvent(category: EventCategory) : AdEvent(category)
internal class UnmuteEvent(category: EventCategory) : AdEvent(category)
internal class VolumeChangeEvent(category: EventCategory, val volume: Int, val maxVolume: Int) : AdEvent(category)
internal class PositionChange(val left: Int? = null, val top: Int? = null) : AdEvent(EventCategory.JS)
internal class LoopEvent(val loop: Boolean) : AdEvent(EventCategory.JS)
internal class ResumeEvent : AdEvent(EventCategory.JS)
internal class ShowEvent : AdEvent(EventCategory.JS)
internal typealias PlaybackEvent = PlaybackStartedEvent
internal typealias PlayerStateEvent = PlaybackStoppedEvent

/** An event for the page with no data of its own. */
internal class NamedEvent(name: String) : EventBase(name)
/**
 * Both values are sent as enum ordinals, so the page has to read them in the enum's declaration
 * order.
 */
internal class OrientationEvent(event: OrientationChangeEvent) : EventBase("orientationChange") {
    init {
        data.put("orientation", event.orientation.ordinal).put("exactOrientation", event.exactOrientation.ordinal)
    }
}
/**
 * The url is sent as its string form under the key url.
 */
internal class UrlOpenEvent(event: UrlEvent) : EventBase("urlOpen") {
    init {
        data.put("url", event.url.toString())
    }
}

/** Hands the SDK's video events to the page. */
internal class FlowCollectorLambda(private val bridge: VideoJavascriptBridge) : FlowCollector<AdEvent> {
    /**
     * The first matching branch wins. Known kinds get their own page events, and a volume change
     * sends only volume. Any other event is named after its class: MuteEvent becomes "Mute" once
     * the suffix is removed, and then "mute"; ResumeEvent becomes "resume".
     */
    override suspend fun emit(value: AdEvent) = bridge.onEvent(
        when (value) {
            is IndexedEvent -> BackgroundColorChangeEvent(value)
            is SizedSource -> SizeChangeEvent(value)
            is PositionChange -> PositionChangeEvent(value)
            is NativeSourceWrapper -> TimeChangeEvent(value)
            is PlaybackStartedEvent -> StartEvent(value)
            is PlaybackStoppedEvent -> StopEvent(value)
            is VolumeChangeEvent -> NamedEvent("volumeChange").apply { data.put("volume", value.volume) }
            else -> NamedEvent(value.javaClass.simpleName.removeSuffix("Event").replaceFirstChar { it.lowercase() })
        },
    )
}

/** Tells the page of each file the video bridge has loaded for it. */
internal class SourceStateCollector(private val viewModel: AdViewModel, private val bridge: VideoJavascriptBridge) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Never returns, because collecting a shared flow runs until the scope is cancelled; each
     * emitted file becomes one fileLoaded event carrying the file's name.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadedFile.collect {
        bridge.onEvent(NamedEvent("fileLoaded").apply { data.put("file", it.name) })
    }
}

/** Loads a file the page names by url into the ad's folder. */
internal class UriLoadingTask(private val viewModel: AdViewModel, private val uri: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Downloads the file for this bid and publishes it on loadedFile, where
            // SourceStateCollector reports it to the page; emit suspends while the 8-slot buffer
            // is full.
            viewModel.loadedFile.emit(FileDownloadLambda(viewModel.repository, uri, viewModel.idBid)())
        } catch (e: Exception) {
            LogChannel.ADS.w(e) { "Couldn't load uri: $uri" }
            // The failure is logged and put on the event flow with FLAG_4 instead of being thrown,
            // so it reaches the error collectors like any other event.
            viewModel.reportError(NativeErrorEvent(FileCacheException("Couldn't load uri: $uri", e.unwrapCancellation()), FlagSet.FLAG_4))
        }
    }
}

internal class MediatorValueForwarder(private val mediator: MutableLiveData<NativeSourceWrapper>) : (NativeSourceWrapper) -> Unit {
    override fun invoke(value: NativeSourceWrapper) = mediator.setValue(value)
}

internal class MadontorTrackingForwarder(private val forward: (NativeSourceWrapper) -> Unit) : Observer<NativeSourceWrapper> {
    override fun onChanged(value: NativeSourceWrapper) = forward(value)
}

/**
 * A bridge the page reaches as window.<name>; events for the page wait until it has loaded and then
 * go to its <className>.onEvent(name, data).
 */
internal abstract class EventListener(private val name: String, className: String) : JsInterfaceBase(className) {
    /**
     * The event types this bridge handles; the list is empty unless a subclass overrides it.
     */
    open val eventClasses: List<KClass<*>> = emptyList()
    lateinit var viewModel: AdViewModel
    private lateinit var webView: WebView

    @JvmField
    var ready = false

    @JvmField
    val pending = ArrayList<EventBase>()

    /**
     * Has to run before any event is handled, because handle reads webView. The launched collector
     * lives in the view model's scope, so it outlasts the fragment's view.
     */
    open fun attach(webView: WebView, webViewClient: StateHolder, viewModel: AdViewModel) {
        this.webView = webView
        this.viewModel = viewModel
        // The page reaches this object as window.<name>; a WebView exposes an added interface only
        // to pages loaded after the call.
        webView.addJavascriptInterface(this, name)
        viewModel.viewModelScope.launch { FlowCollectSuspendLambda(webViewClient, this@EventListener).collectFlow() }
    }

    fun onEvent(event: EventBase) = sendEvent(event)

    fun onError(error: AptError?) = error?.let { sendEvent(ErrorEvent(it.message.orEmpty(), it.code)) }

    fun sendEvent(event: EventBase) {
        // Until ready is set, events are only queued, with the check and the add both done under
        // the pending lock; after that they go straight to handle.
        synchronized(pending) {
            if (!ready) return pending.add(event).let { }
        }
        // Called outside the lock, since handle only posts work to the dispatcher.
        handle(event)
    }

    /**
     * Posts the script through SdkDispatchers. The window.<className> && guard makes the call do
     * nothing when the page has not defined that object. JSONObject.quote escapes the event name,
     * and data is inserted as its own JSON text.
     */
    fun handle(event: EventBase) = SdkDispatchers.post {
        webView.evaluateJavascript("window.$className && $className.onEvent(${JSONObject.quote(event.name)}, ${event.data})", null)
    }
}

/** The shown ad's state: its page, the events between page and SDK, and the video element's values. */
internal class AdViewModel(application: Application, val idBid: String, val baseDir: File, val templates: RepositoryHolder) :
    AndroidViewModel(application) {
    val repository get() = templates.repository
    /**
     * Each bid's files go in their own folder under baseDir, named by the bid id.
     */
    val adDir get() = File(baseDir, idBid)
    /**
     * With a buffer of 64, tryEmit succeeds without suspending while up to 64 events wait for a
     * slow collector, and it returns false once the buffer is full. With no collector at all and
     * no replay, an emitted event is simply lost.
     */
    val flow = MutableSharedFlow<AdEvent>(extraBufferCapacity = 64)
    val adState = flow.filterIsInstance<ScriptContent>()
    /**
     * The current error, or null while there is none.
     */
    val state = MutableStateFlow<AptError?>(null)
    /**
     * The url and HTML of the page, null until set; the fragment loads each non-null pair it
     * receives.
     */
    val htmlPage = MutableStateFlow<Pair<String, String>?>(null)
    /**
     * A replay of 1 keeps the last load result, so onResume can tell from replayCache whether a
     * page has been loaded even if nothing was collecting when it was emitted.
     */
    val loadedEvents = MutableSharedFlow<Pair<String?, AptError?>>(replay = 1)
    val loadedFile = MutableSharedFlow<File>(extraBufferCapacity = 8)
    val currentTime = MutableLiveData<NativeSourceWrapper>()
    /**
     * Orientations are kept as ordinals, the same form OrientationEvent sends to the page.
     */
    val orientation = MutableStateFlow(application.resources.getOrientation().ordinal)
    val exactOrientation = MutableStateFlow(application.getScreenOrientation().ordinal)
    var backgroundColor = 0
    var currentTimeMs = 0L
    var durationMs = 0L
    var height = 0
    var left = 0
    var top = 0
    var volume = 0
    var width = 0

    init {
        // The HTML load starts when the model is created, possibly before any fragment collects
        // htmlPage; since htmlPage is a state flow, a later collector still gets the latest page.
        viewModelScope.launch { HtmlLoadCoroutine(this@AdViewModel).load() }
    }

    /**
     * Returns whether the event was accepted; post, the AdEvent form of sendEvent and reportError
     * all make this same call.
     */
    fun onEvent(event: AdEvent) = flow.tryEmit(event)

    fun post(event: AdEvent) = onEvent(event)

    fun sendEvent(event: AdEvent) = onEvent(event)

    fun reportError(event: AdEvent) = onEvent(event)

    /**
     * The analytics form goes to the repository, not to the flow; Kotlin picks which sendEvent to
     * call from the argument's static type.
     */
    fun sendEvent(event: AnalyticsEvent) = SendEventLambda(repository, event)()

    /**
     * Never returns: it collects the shared flow for as long as the caller's coroutine runs and
     * passes each event through NativeEventFilter3 on its way to the listener.
     */
    suspend fun collectEvents(listener: AptAdJsInterface): Nothing =
        flow.collect(NativeEventFilter3(@Suppress("UNCHECKED_CAST") (EventSinkCollector(listener) as FlowCollector<AdEvent>), listener))

    suspend fun observeStateFlow(listener: AptAdJsInterface) = ObserveStateFlowLambda(this, listener)()

    suspend fun openBackgroundUrlSuspend(uri: String, headers: Boolean, timeout: Int) = SendMessageJob(repository, uri, headers, timeout).invoke()
}

/** What the show activity hosts: a web view with the ad's page and the result sent back to the ad. */
abstract class BaseFragment : Fragment(R.layout.braviria_ad), KoinComponent {
    /**
     * Every Koin lookup in this fragment goes to the app that KoinHolder holds.
     */
    override fun getKoin() = KoinHolder.getKoinApp()

    internal abstract val viewModel: AdViewModel
    /**
     * Built on first use from the bid_id argument, so the arguments must be set by then;
     * requireArguments throws when there are none.
     */
    internal val stateHolder = lazy { StateHolder(getKoin().get { parametersOf(requireArguments().getString("bid_id")) }) }
    internal val resultReceiver = lazy(CallbackReceiverProvider(this))

    /** Ends the show: 2 when it closes, 3 with the error when it fails. */
    internal fun close(error: AptError?) {
        // Closing sends code 2 with no bundle; failing sends code 3 with the error under the key
        // "error", stored as a Serializable because AptError is an Exception.
        resultReceiver.value.send(if (error == null) 2 else 3, error?.let { bundleOf("error" to it) })
        // activity is null once the fragment is detached, and then finish is skipped.
        activity?.finish()
    }
}

class AdFragment : BaseFragment() {
    /**
     * Created on first access through the lazy initializer, not when the fragment is constructed.
     */
    override val viewModel by lazy(ViewModelInitializer(this, { this }, BidIdParamsFactory(this)))
    /**
     * contentLoader and eventBus both resolve to the view model itself.
     */
    internal val contentLoader = lazy { viewModel }
    internal val eventBus = lazy { viewModel }
    internal val omidHelper = lazy(FragmentProvider(this))
    internal val sdkSettings = lazy { getKoin().get<ConfigResolver>() }
    /**
     * Set as soon as the page reports a finished load, which makes ServiceTimeoutRunnable do
     * nothing.
     */
    internal val timeoutCancelled = AtomicBoolean(false)
    /**
     * True while the page has been told it is on screen; onResume and onPause flip it with
     * compareAndSet, so each start event is followed by at most one stop event.
     */
    internal val startEventSent = AtomicBoolean(false)
    internal val handler = Handler(Looper.getMainLooper())
    internal var omidSession: AdSessionHolder? = null
    private val webView = lazy(WebViewProvider(this))

    internal fun webView() = webView.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView = webView()
        // JavaScript has to be enabled before the page loads, or the bridges and
        // evaluateJavascript would have no script to talk to.
        webView.settings.javaScriptEnabled = true
        // stateHolder serves both as the WebViewClient and as the source of the page-finished
        // events collected below.
        webView.webViewClient = stateHolder.value
        // The bridges are attached before any page is loaded, so the first page can already reach
        // them.
        listOf(AptAdJsInterface(), VideoJavascriptBridge(), AptEventBridge()).forEach { it.attach(webView, stateHolder.value, viewModel) }
        // Collectors launched in this scope stop when the fragment's view is destroyed; the view
        // model's own collectors keep running.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { CollectStateCoroutine(this@AdFragment)() }
        scope.launch { CollectAdsFlow(this@AdFragment)() }
        scope.launch(block = CollectWebNavigation(this))
        scope.launch { RepositoryStateCollector(this@AdFragment).collectState() }
        scope.launch { stateHolder.value.pageFinishedEvents.collect { timeoutCancelled.set(true) } }
        scope.launch {
            viewModel.htmlPage.filterNotNull().collect { (url, html) ->
                webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null)
                // The load is recorded with no error as soon as it is requested, before the page
                // has finished loading.
                viewModel.loadedEvents.emit(url to null)
            }
        }
        scope.launch {
            viewModel.flow.collect {
                // Every JsSourceEvent sends code 1 to the ad's receiver, each time one arrives.
                if (it is JsSourceEvent) resultReceiver.value.send(1, null)
                if (it is OpenUrlEvent) openUrl(Uri.parse(it.url))
            }
        }
    }

    private fun openUrl(uri: Uri) {
        try {
            // NEW_TASK opens the url in a task of its own; startActivity throws when no app can
            // handle the url.
            startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // Reported only after startActivity has succeeded; on failure the error is logged and
            // the page is told nothing.
            viewModel.onEvent(UrlEvent(uri))
        } catch (e: Exception) {
            LogChannel.ADS.w(e) { "Couldn't open $uri" }
        }
    }

    /** The page hears it is on screen while the ad's content is loaded and the fragment resumed. */
    override fun onResume() {
        super.onResume()
        // Sends the start event only when a load result exists and no start is outstanding; a
        // resume that comes before any load sends nothing, and the next resume after a load sends
        // it.
        if (viewModel.loadedEvents.replayCache.isNotEmpty() && startEventSent.compareAndSet(false, true)) eventBus.value.post(NativeEvent())
    }

    override fun onPause() {
        // Sends the stop event only if a start was sent, and clears the flag so the next resume
        // can send a start again.
        if (startEventSent.compareAndSet(true, false)) eventBus.value.post(DefaultNativeEvent())
        super.onPause()
    }

    override fun onDestroy() {
        // The OMID session, if there is one, is finished before the fragment goes away.
        omidSession?.session?.finish()
        super.onDestroy()
    }
}

/** The page asked to close the ad, or failed. */
internal class AdStateCollector(private val holder: BaseFragment) : FlowCollector<ScriptContent?> {
    override suspend fun emit(value: ScriptContent?) {
        // Only an AptErrorResult closes the ad, with its error; every other value, null included,
        // is ignored.
        if (value is AptErrorResult) holder.close(value.error)
    }
}

/** The page's renderer is gone: the show fails. */
internal class NavigationCollector(private val owner: BaseFragment) : FlowCollector<String> {
    /**
     * Each value closes the show as failed, with the value as the message.
     */
    override suspend fun emit(value: String) = owner.close(BraviriaException(value, null))
}

/** A link the page tried to follow opens outside the ad. */
internal class NavigationEventCollector(private val owner: BaseFragment) : FlowCollector<Uri> {
    override suspend fun emit(value: Uri) {
        // Puts an OpenUrlEvent on the shared flow, which AdFragment's collector then opens with an
        // ACTION_VIEW intent.
        owner.viewModel.onEvent(OpenUrlEvent(value.toString()))
    }
}

/** The page did not finish loading in time: the show fails. */
internal class ServiceTimeoutRunnable(private val fragment: AdFragment, private val timeout: Long) : Runnable {
    override fun run() {
        // Fails the show only if no page has finished loading and the fragment is still added;
        // with a timeout of 5000 the message reads "Page is not ready after 5000 ms".
        if (!fragment.timeoutCancelled.get() && fragment.isAdded) fragment.close(BraviriaException("Page is not ready after $timeout ms", null))
    }
}

/** What the show activity needs: the fragment to host, its window settings and its arguments. */
internal class ContentStarter(bidId: String, withOmid: Boolean) {
    val fragmentClass = AdFragment::class.java
    val activitySettings = Bundle()
    /**
     * bid_id is the argument that BaseFragment's stateHolder reads; with_omid is passed along next
     * to it.
     */
    val data = bundleOf("bid_id" to bidId, "with_omid" to withOmid)
}
