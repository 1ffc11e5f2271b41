/*
 * Runs SendEventsBlock for the given events on the SDK background dispatcher, logging any
 * Exception instead of letting it reach the caller.
 */
package com.braviria.internal

import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Handles tracking [events] requests.
 */
internal class SendEventsJob(
    private val store: SendEventsRepository,
    private val config: EventConfig,
    private val eventName: String,
    private val events: List<NativeEvent>,
    private val payload: JSONObject,
) {

    suspend operator fun invoke() {
        try {
            // eventStore is read on the caller's context before switching dispatchers.
            val eventStore = store.eventStore
            withContext(SdkDispatchers.background.value) {
                SendEventsBlock(eventStore, eventName, payload, events, config).invoke()
            }
        } catch (e: Exception) {
            LogChannel.ADS.log(e, SendEventsErrorMessage)
        }
    }
}
