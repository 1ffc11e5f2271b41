// Stand-in for DT Ignite's logger registry (an ad SDK, not served), named as the merged code names
// it: errors go to the Android log.
package remotelog

import android.util.Log

class LogRegistry {
    @JvmField var logger: IgniteLogger? = IgniteLogger()

    class IgniteLogger {
        fun e(message: String, error: Throwable) = Log.e("Ignite", message, error)
    }

    companion object {
        @JvmField val instance = LogRegistry()
    }
}
