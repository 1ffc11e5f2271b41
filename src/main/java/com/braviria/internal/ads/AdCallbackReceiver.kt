/*
 * Base ResultReceiver that runs on the AdScheduler handler and maps integer result codes to ad
 * lifecycle callbacks. Subclasses supply the start, completion and error handling, while the retry
 * code posts a RetryAction wrapping this receiver.
 */
package com.braviria.internal.ads

import android.os.Bundle
import android.os.ResultReceiver
import com.braviria.ads.AptError
import com.braviria.internal.AdCallback
import com.braviria.internal.AdScheduler
import com.braviria.internal.RetryAction

internal abstract class AdCallbackReceiver(val delegate: AdCallback?) :
    ResultReceiver(AdScheduler.handler) {

    abstract fun onStart()

    abstract fun onComplete()

    abstract fun onError(error: AptError)

    fun requestAgain() {
        AdScheduler.post(RetryAction(this))
    }

    public final override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        super.onReceiveResult(resultCode, resultData)
        // Other codes are ignored.
        when (resultCode) {
            0 -> this.onStart()
            1 -> this.requestAgain()
            2 -> this.onComplete()
            // A null bundle throws here, and so does an "error" entry that is not an AptError.
            3 -> this.onError(
                resultData!!.getSerializable("error") as AptError
            )
        }
    }
}
