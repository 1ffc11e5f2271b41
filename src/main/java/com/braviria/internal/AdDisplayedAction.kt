/*
 * Tells the holder's listener that the holder's ad was displayed, when invoked.
 */
package com.braviria.internal

internal class AdDisplayedAction(
    private val owner: AdEventHolder
) : Function0<Unit> {
    override fun invoke() {
        owner.listener.onAdDisplayed(owner.ad)
    }
}
