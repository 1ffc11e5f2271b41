// Stand-ins for DT Ignite's authenticator events (an ad SDK, not served; shrunk names): a_2.b reports
// an event of kind d_2 with its error (logged; nothing is sent), c_2 the error reasons.
package com.digitalturbine.ignite.authenticator.events

import android.util.Log
import remoteevents.ErrorEvents

object a_2 {
    @JvmStatic
    fun b(kind: d_2, error: ErrorEvents) = Log.w("Ignite", "$kind ${error.reason}: ${error.message}")
}

enum class d_2 { ONE_DT_GENERAL_ERROR }

enum class c_2 { IGNITE_SERVICE_UNAVAILABLE }
