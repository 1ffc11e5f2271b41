/*
 * Forwards a click to the holder's listener, passing the holder's ad.
 */
package com.braviria.internal

internal class AdClickedCallback(private val holder: AdEventHolder) : () -> Unit {

    override fun invoke(): Unit =
        holder.listener.onAdClicked(holder.ad)
}
