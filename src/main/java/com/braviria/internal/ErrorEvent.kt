/*
 * Builds an "error" event whose data holds a nested object with errorCode and the message. The
 * secondary constructor maps a null message to empty.
 */
package com.braviria.internal

import org.json.JSONObject

internal class ErrorEvent(message: String, code: Int) :
    EventBase("error") {

    constructor(event: NativeErrorEvent) : this(event.error.message.orEmpty(), event.error.code)

    init {
        val options = JSONObject()
        options.put("errorCode", code)
        options.put("error", message)

        data.put("error", options)
    }
}
