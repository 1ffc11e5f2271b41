/*
 * Reports whether Google Play services are usable, checked against the context held by the
 * ContextStateProvider.
 */
package com.braviria.internal

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

internal class AppSetAvailabilityCheck(
        val context: ContextStateProvider
) :() ->Boolean {

  override fun invoke(): Boolean {
    return try {
      GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context.context) == ConnectionResult.SUCCESS
    }
    catch (t: Throwable) {
      LogModule.CORE.log(AppSetCheckError(t))
      false
    }
  }
}
