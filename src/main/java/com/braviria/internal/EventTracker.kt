/*
 * Turns analytics events into server messages and hands them to the sending queue. track builds an
 * HttpRequestConfig for the "event" action and launches the send on the queue. start begins
 * collecting in this scope and starts the queue thread. trackError turns a failed message into a
 * further error event, but only when the remote config enables that kind of report.
 */
package com.braviria.internal

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class EventTracker(
    internal val config: ConfigResolver,
    internal val sendingQueue: SendingQueue
) : CoroutineScope {

    /**
     * SupervisorJob keeps one failing child from cancelling the others, and the default dispatcher
     * keeps this work off the main thread.
     */
    override val coroutineContext: CoroutineContext =
        CoroutineName("EventTracker") + SupervisorJob() + SdkThreading.defaultDispatcher.value

    fun track(event: AnalyticsEvent) {
        LogChannel.EVENT.debug(TrackingEventMessage(event))

        val builder = EventBodyBuilder(EventTimeoutConfigurator(this), event)
        val actionBuilder = ActionRequestBuilder(builder, "event")
        val requestConfig = HttpRequestConfig()
        // actionBuilder fills requestConfig in place, so the ServerMessage has to be made after
        // this call.
        actionBuilder.invoke(requestConfig)

        val message = ServerMessage(requestConfig)
        sendingQueue.launch(block = ConfigRefreshLambda(sendingQueue, message))
    }

    /** Sends the queue, and reports what it had to drop. */
    fun start() {
        launch { collectAdsFlow2(this@EventTracker) }
        sendingQueue.queueThread.start()
    }

    fun trackError(message: ServerMessage, error: AdException) {
        LogChannel.EVENT.debug(NetworkErrorLogMessage(message, error))

        // The cases follow the order of the type's enum entries: 0 reports a server call and 1
        // reports a URL open. Any other type is never reported.
        when (message.type.ordinal) {
            0 -> {
                val param = message.path.orEmpty()
                // A missing remote config or flag counts as disabled, and an empty path also skips
                // the report.
                val isEnabled = config.remoteConfig?.eventsErrorServerCallEnabled?.value ?: false
                if (isEnabled && param.isNotEmpty()) {
                    val code = error.code
                    val errorName = error.message ?: "Unknown"
                    // The report goes through track, so it is queued like any other event.
                    track(
                        AnalyticsEvent(
                            "error_server_call",
                            mapOf(
                                "url" to param,
                                "errorCode" to code,
                                "errorReason" to errorName
                            )
                        )
                    )
                }
            }

            1 -> {
                val url = message.url
                // A null url skips the report even when the flag is on.
                val isEnabled = config.remoteConfig?.eventsBackgroundUrlErrorsEnabled?.value ?: false
                if (isEnabled && url != null) {
                    val code = error.code
                    val errorName = error.message ?: "Unknown"
                    track(
                        AnalyticsEvent(
                            "error_url_open",
                            mapOf(
                                "url" to url.toString(),
                                "errorCode" to code,
                                "errorReason" to errorName
                            )
                        )
                    )
                }
            }

            else -> Unit
        }
    }
}
