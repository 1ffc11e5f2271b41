package com.velvovik.internal.mediation

import android.content.Context
import api.AdSize
import com.cleversolutions.ads.AdType
import com.velvovik.mediation.AdBase
import com.velvovik.mediation.MediationAgent

/** The manager an ad unit works for: a waterfall or the bidding of one ad format. */
interface AgentListener {
    val adType: AdType
    val bannerSize: AdSize?
    val context: Context?

    /** Starts this manager's log lines. */
    fun logPrefix(): String

    /** The unit's state changed. */
    fun skipUnit(unit: AdBase)

    /** The unit's request ended, loaded or not. */
    fun onRequestEnded(agent: MediationAgent) {}

    /** The agent's ad was shown and let go. */
    fun release(agent: MediationAgent) {}
}

/** Told how an agent's load ended; banner agents also tell of refreshes and ends. */
interface LoadListener {
    /**
     * Every method does nothing by default, so a listener overrides only the outcomes it needs.
     */
    fun onAgentLoaded(agent: MediationAgent) {}
    fun onAgentFailed(agent: MediationAgent) {}
    fun onRefreshed(agent: MediationAgent) {}
    fun onAdEnded(agent: MediationAgent) {}
}
