package com.velvovik.internal.impl

import com.velvovik.mediation.MediationAdapter

/** Stands for a network that has no adapter: it failed to initialize with [error]. */
class InvalidAdapter(net: String, error: String) : MediationAdapter(net) {
    /**
     * Marked failed at construction, and initMain does nothing, so this adapter never starts.
     */
    init {
        state = STATE_FAILED
        errorMessage = error
    }

    override fun getAdapterVersion() = ""
    override fun getRequiredVersion() = ""
    override fun getVersionAndVerify() = ""
    override fun initMain() {}
}
