package com.braviria.internal

/**
 * Supplies a fixed log message saying the OMID session started.
 */
internal object OmidSessionStartedMessage : Function0<String> {
    override fun invoke(): String = "Omid session started"
}
