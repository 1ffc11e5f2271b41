/*
 * Passes the captured error to the owner's delegate when invoked; with no delegate set, nothing
 * happens.
 */
package com.braviria.internal

import com.braviria.ads.AptError
import com.braviria.internal.ads.AdCallbackReceiver

internal class AdErrorDispatcher(
    private val owner: AdCallbackReceiver,
    private val error: AptError
) : () -> Unit {

    override fun invoke(): Unit =
        owner.delegate?.onAdError(error) ?: Unit
}
