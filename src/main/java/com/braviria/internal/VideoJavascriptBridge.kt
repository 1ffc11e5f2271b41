/*
 * Lets a video player's JavaScript drive the ad view model. Getters read values straight from
 * viewModel, while commands and setters become events passed to viewModel.sendEvent. attach starts
 * coroutines in the view model's scope and routes each currentTime value through a
 * MediatorLiveData chain back into this bridge's onEvent as a TimeChangeEvent. WebView calls
 * @JavascriptInterface methods on a background thread, not the main thread.
 */
package com.braviria.internal

import android.graphics.Color
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import text.StringBuilders

internal class VideoJavascriptBridge :
    EventListener("APTVideoAndroid", "APTVideo") {

    internal val exposedClasses = listOf(
        PlaybackEvent::class, PlayerStateEvent::class, VideoStatusEvent::class, MuteEvent::class,
        UnmuteEvent::class, VolumeChangeEvent::class, NativeSourceWrapper::class, SizedSource::class,
        PositionChange::class, IndexedEvent::class
    )

    override fun attach(webView: WebView, webViewClient: StateHolder, viewModel: AdViewModel) {
        super.attach(webView, webViewClient, viewModel)
        // Both collectors run in viewModelScope, so they are cancelled when the view model is
        // cleared.
        viewModel.viewModelScope.launch { collectFlow(viewModel, this@VideoJavascriptBridge) }
        viewModel.viewModelScope.launch(block = SourceStateCollector(viewModel, this))
        val mediator = MediatorLiveData<NativeSourceWrapper>()
        val dispatcher = MediatorValueForwarder(mediator)
        // currentTime values pass through MadontorTrackingForwarder into dispatcher, which feeds
        // mediator.
        mediator.addSource(viewModel.currentTime, MadontorTrackingForwarder(dispatcher))
        // The !! throws unless the WebView already sits in a view tree that has a lifecycle owner.
        // The observer then lives only as long as that owner.
        mediator.observe(webView.findViewTreeLifecycleOwner()!!, ObserverAdapter(WebViewStateObserver(this)))
    }

    @JavascriptInterface
    fun getBackgroundColor(): String =
        StringBuilders.appendAndBuild(viewModel.backgroundColor, StringBuilder("#"))

    /**
     * Converts milliseconds to seconds as a Float, so 1500 gives 1.5, while zero or negative
     * values give 0f; getDuration follows the same rule.
     */
    @JavascriptInterface
    fun getCurrentTime() = viewModel.currentTimeMs.takeIf {
        it > 0
    }?.times(0.001)?.toFloat() ?: 0f

    @JavascriptInterface
    fun getDuration() = viewModel.durationMs.takeIf {
        it > 0
    }?.times(0.001)?.toFloat() ?: 0f

    @JavascriptInterface
    fun getHeight() = viewModel.height

    @JavascriptInterface
    fun getLeft() = viewModel.left

    @JavascriptInterface
    fun getTop() = viewModel.top

    @JavascriptInterface
    fun getVolume() = viewModel.volume

    @JavascriptInterface
    fun getWidth() = viewModel.width

    @JavascriptInterface
    fun hide() = viewModel.sendEvent(JsSourceMessage())

    /**
     * Copies viewModel into a local so the launched task keeps the instance current at call time.
     * Loading runs in viewModelScope and this method returns at once; loadUri follows the same
     * pattern.
     */
    @JavascriptInterface
    fun loadFile(filename: String) {
        val viewModel = viewModel
        viewModel.viewModelScope.launch { FileLoadingTask(viewModel, filename)() }
    }

    @JavascriptInterface
    fun loadUri(uri: String) {
        val viewModel = viewModel
        viewModel.viewModelScope.launch(block = UriLoadingTask(viewModel, uri))
    }

    @JavascriptInterface
    fun mute() = viewModel.sendEvent(MuteEvent(EventCategory.JS))

    /**
     * pause sends JsMessageSource, while play sends JsMessageSourceFallback.
     */
    @JavascriptInterface
    fun pause() = viewModel.sendEvent(JsMessageSource())

    @JavascriptInterface
    fun play() = viewModel.sendEvent(JsMessageSourceFallback())

    @JavascriptInterface
    fun resume() = viewModel.sendEvent(ResumeEvent())

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException otherwise; nothing here catches it.
     */
    @JavascriptInterface
    fun setBackgroundColor(colorHex: String) =
        viewModel.sendEvent(IndexedEvent(EventCategory.JS, Color.parseColor(colorHex)))

    /**
     * Each size or position setter sets only its own named field, leaving the other to the event's
     * default.
     */
    @JavascriptInterface
    fun setHeight(height: Int) = viewModel.sendEvent(SizedSource(height = height))

    @JavascriptInterface
    fun setLeft(left: Int) = viewModel.sendEvent(PositionChange(left = left))

    @JavascriptInterface
    fun setLoop(loop: Boolean) = viewModel.sendEvent(LoopEvent(loop))

    @JavascriptInterface
    fun setTop(top: Int) = viewModel.sendEvent(PositionChange(top = top))

    @JavascriptInterface
    fun setVolume(volume: Int) = viewModel.sendEvent(VolumeChangeEvent(EventCategory.JS, volume, 0))

    @JavascriptInterface
    fun setWidth(width: Int) = viewModel.sendEvent(SizedSource(width = width))

    @JavascriptInterface
    fun show() = viewModel.sendEvent(ShowEvent())

    @JavascriptInterface
    fun unmute() = viewModel.sendEvent(UnmuteEvent(EventCategory.JS))
}
