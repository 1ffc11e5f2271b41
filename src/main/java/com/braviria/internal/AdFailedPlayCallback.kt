/*
 * Forwards a failed-play notification to the holder's listener, passing the holder's ad and the
 * captured error.
 */
package com.braviria.internal

import com.braviria.ads.AptError

internal class AdFailedPlayCallback(private val holder: AdEventHolder, private val error: AptError) : Function0<Unit> {
    override fun invoke() {
        holder.listener.onAdFailedPlay(holder.ad, error)
    }
}
