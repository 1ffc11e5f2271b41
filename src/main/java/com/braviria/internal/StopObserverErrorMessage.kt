/*
 * Supplies the log message for a failure to stop the scheduled observer.
 */
package com.braviria.internal

internal object StopObserverErrorMessage : Function0<String> {
    override fun invoke() = "Couldn't stop scheduledObserver"
}
