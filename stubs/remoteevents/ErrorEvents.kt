// Stand-in for DT Ignite's error events (an ad SDK, not served), named as the merged code names it.
package remoteevents

import com.digitalturbine.ignite.authenticator.events.c_2

class ErrorEvents(@JvmField val reason: c_2, @JvmField val message: String?) {
    companion object {
        @JvmStatic
        fun fromThrowable(error: Throwable, reason: c_2) = ErrorEvents(reason, error.toString())
    }
}
