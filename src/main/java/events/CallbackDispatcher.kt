package events

import api.AdCallback
import api.AdStatus
import com.velvovik.sdk.base.ThreadUtils

/** Hands one show event to the app's callback on the main thread: 0 click, 1 complete, 2 close, 3 failure, 5 to 7 shown. */
class CallbackDispatcher(private val listener: AdCallback?) {
    fun dispatch(kind: Int, arg: Any?) {
        // Without a listener the event is dropped and nothing is posted.
        val callback = listener ?: return
        ThreadUtils.postOnMain(Runnable {
            // Any kind other than 0 to 3 goes to onShown, and its arg must then be an AdStatus or
            // the cast throws on the main thread.
            when (kind) {
                0 -> callback.onClicked()
                1 -> callback.onComplete()
                2 -> callback.onClosed()
                3 -> callback.onShowFailed(arg as String)
                else -> callback.onShown(arg as AdStatus)
            }
        })
    }
}
