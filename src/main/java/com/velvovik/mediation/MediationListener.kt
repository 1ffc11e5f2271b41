package com.velvovik.mediation

/** Told when a network adapter's initialization has ended. */
interface MediationListener {
    /**
     * Called on success, failure, timeout or parking behind a locked network, so it may come more
     * than once.
     */
    fun onMediationInitialized(adapter: MediationAdapter)
}
