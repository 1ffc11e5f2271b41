/*
 * Returns true only when Play services report SUCCESS for the provider's context; any Throwable
 * from the check is logged at info level and yields false.
 */
package com.braviria.internal

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

@Suppress("ClassNaming")
internal class IsGoogleAdsAvailableLambda(private val provider: AdIdProvider) : () -> Boolean {
    override fun invoke(): Boolean = try {
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(provider.context)
            .let { it == ConnectionResult.SUCCESS }
    } catch (t: Throwable) {
        LogChannel.CORE.info(GaidUnavailableLambda(t))
        false
    }
}
