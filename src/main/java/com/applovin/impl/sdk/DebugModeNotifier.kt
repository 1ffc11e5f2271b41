package com.applovin.impl.sdk

import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAdapter

/** Merged task of the mediation SDK: [notifyAdapters] tells every network adapter the debug mode changed. */
object DebugModeNotifier {
    @JvmField
    val notifyAdapters = Runnable {
        @Suppress("UNCHECKED_CAST")
        for (adapter in (Services.adapterRegistry.first as HashMap<String, MediationAdapter?>).values)
            // Null entries are skipped; each adapter gets the debug mode as it is at this call.
            adapter?.onDebugModeChanged(Services.debugMode)
    }
}
