package com.applovin.impl.sdk

import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAdapter

/** Merged task of the mediation SDK: [e] tells every network adapter the debug mode changed. */
object m0_2 {
    @JvmField
    val e = Runnable {
        @Suppress("UNCHECKED_CAST")
        for (adapter in (Services.adapterRegistry.first as HashMap<String, MediationAdapter?>).values)
            adapter?.onDebugModeChanged(Services.debugMode)
    }
}
