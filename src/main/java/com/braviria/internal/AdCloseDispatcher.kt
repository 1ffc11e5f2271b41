/*
 * Tells the owner's delegate the ad closed, or does nothing if no delegate is set.
 */
package com.braviria.internal

import com.braviria.internal.ads.AdCallbackReceiver

internal class AdCloseDispatcher(private val owner: AdCallbackReceiver) : () -> Unit {

    override fun invoke(): Unit =
        owner.delegate?.onAdClosed() ?: Unit
}
