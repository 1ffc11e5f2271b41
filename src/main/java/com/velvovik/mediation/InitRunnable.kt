/*
 * Runs one step of a MediationAdapter's initialization, chosen by kind: a timeout check (posted 15
 * s after initMain), a retry (used when no Activity was available), or a reset of a failed
 * adapter.
 */
package com.velvovik.mediation

import android.util.Log
import com.velvovik.internal.services.Services

// kind 0: initialization timeout check, 1: retry initialization, else: restore after failure
class InitRunnable : Runnable {

    val kind: Int
    val owner: MediationAdapter

    constructor(kind: Int, owner: MediationAdapter) {
        this.kind = kind
        this.owner = owner
    }

    override fun run() {
        when (kind) {
            0 -> {
                val adapter = owner
                try {
                    // The timeout only fires while an attempt is still running, so a late check
                    // after success or failure does nothing; errors are logged rather than thrown.
                    if (!adapter.isInitialized() && adapter.state == MediationAdapter.STATE_INITIALIZING) adapter.onInitializeTimeout()
                } catch (th: Throwable) {
                    Log.e("CAS.AI", "Initialization [" + adapter.net + "] timeout error: " + th.javaClass.name, th)
                }
            }
            1 -> {
                val adapter = owner
                adapter.startInitialization()
            }
            else -> {
                val adapter = owner
                // Only FAILED is reset, so TIME_OUT or a success is left as it is.
                if (adapter.state == MediationAdapter.STATE_FAILED) {
                    adapter.state = MediationAdapter.STATE_WAIT_INIT
                    adapter.errorMessage = null
                    if (Services.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Initialization [" + adapter.net + "] Restored")
                }
            }
        }
    }
}
