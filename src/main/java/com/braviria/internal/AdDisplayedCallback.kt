/*
 * Forwards a displayed-ad notification to the holder's listener, passing the holder's ad.
 */
package com.braviria.internal

internal class AdDisplayedCallback(private val holder: InterstitialAdCallback) : Function0<Unit> {
    override fun invoke() {
        holder.listener.onAdDisplayed(holder.ad)
    }
}
