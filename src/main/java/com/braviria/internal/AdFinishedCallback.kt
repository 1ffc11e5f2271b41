/*
 * Forwards a finished ad to the holder's listener, passing the holder's ad.
 */
package com.braviria.internal

internal class AdFinishedCallback(private val holder: AdEventHolder) : () -> Unit {

    override operator fun invoke(): Unit =
        holder.listener.onAdFinished(holder.ad)
}
