/*
 * Defers a load failure: invoking it passes the stored error to callback's onAdFailedLoad.
 */
package com.braviria.internal

import com.braviria.ads.AdLoadCallback
import com.braviria.ads.AptError

internal class AdLoadFailureNotifier(
    private val callback: AdLoadCallback,
    private val error: AptError,
) : () -> Unit {
    override fun invoke() = callback.onAdFailedLoad(error)
}
