package com.braviria.internal

import java.util.UUID

/**
 * Internal SDK Event
 *
 * @property name event name
 * @property id event ID
 * @property time Unix time in milliseconds
 * @property params event params
 */
internal data class AnalyticsEvent(
    val name: String,
    val id: String,
    val time: Long,
    val params: Map<*, *>?
) {

    /**
     * Creates event. Sets id and current time automatically.
     */
    constructor(name: String, params: Map<*, *>? = null) : this(
        name,
        UUID.randomUUID().toString(),
        System.currentTimeMillis(),
        params
    )

    /**
     * Labels the output "Event" instead of the class name; params prints null when absent.
     */
    override fun toString(): String = "Event(name=$name, id=$id, time=$time, params=$params)"
}
