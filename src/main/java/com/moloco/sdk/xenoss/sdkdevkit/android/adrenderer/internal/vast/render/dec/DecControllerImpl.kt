/*
 * Turns a DecSource and an optional MraidAdContainer into a controller that is also a Renderer. At
 * construction it builds a render buffer, a user-event builder and a VAST renderer. The buffer and
 * the VAST renderer share one main-thread coroutine scope. Render state and reset both go straight
 * to the buffer.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import android.content.Context

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Renderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.DecSource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.MraidAdContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

import buffer.RenderBuffer

import events.UserEventBuilder

import kotlin.collections.z_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class DecControllerImpl(
    private val dec: DecSource,
    vastAdContainer: MraidAdContainer?,
    bufferSize: Int,
    context: Context,
    customUserEventBuilderService: CustomUserEventBuilderService,
    private val externalLinkHandler: ExternalLinkHandler
) : DecController, Renderer {

    /**
     * Coroutines run on the main dispatcher; destroy cancels this scope, which stops every
     * coroutine launched on it, including those of the buffer and the renderer.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val renderBuffer = RenderBuffer(bufferSize, scope)
    private val userEventBuilder: UserEventBuilder =
        UserEventBuilder(
            customUserEventBuilderService,
            z_2.g(dec.macros),
            z_2.g(dec.callbacks),
            z_2.g(dec.events)
        )

    /**
     * With default settings there is no replay and no extra buffer, so emit waits for subscribers
     * and an event emitted with none is dropped.
     */
    private val eventFlow = MutableSharedFlow<DecEvent>()

    /**
     * This exposes the mutable flow itself, so holders of this view can emit too.
     */
    override val eventFlowView = eventFlow

    private val clickUrl = dec.clickUri
    private val trackingUrl = dec.eventsUri
    private val impressionUrl = dec.ttl

    /**
     * Each container property is read with a safe call, so a null container passes null for all
     * four values.
     */
    private val vastRenderer = VastRenderer(vastAdContainer?.vastModel, vastAdContainer?.adWidth, vastAdContainer?.adHeight, vastAdContainer?.htmlData,
        scope, context, customUserEventBuilderService, externalLinkHandler, null, null)

    private fun onEvent(event: DecEvent) {
        scope.launch {
            eventFlow.emit(event)
        }
    }

    /**
     * The scope is cancelled first, then the renderer is destroyed.
     */
    override fun destroy() {
        scope.cancel()
        vastRenderer.destroy()
    }

    /**
     * This is read from the buffer on each access and never cached.
     */
    override val renderState
        get() = renderBuffer.state

    /**
     * Only the buffer is reset; the event flow and the VAST renderer keep their state.
     */
    override fun reset() {
        renderBuffer.reset()
    }

}
