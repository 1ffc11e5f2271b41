package com.velvovik.adapters

import android.app.Activity
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent

/**
 * A network for the tests ("StandInNet" in a configuration), found by the registry by its class
 * name as a real network's adapter is: its ads fill when [fill] says so; the test plays the
 * network's SDK through [lastAgent] once an ad is on screen.
 */
class StandInNetAdapter : MediationAdapter("StandInNet") {
    override fun getAdapterVersion() = "1.0"
    override fun getRequiredVersion() = "1.0"
    override fun getVersionAndVerify() = "1.0"
    override fun initMain() = onInitialized()
    override fun initInterstitial(info: NetworkInfo2): MediationAgent = Agent()
    override fun initRewarded(info: NetworkInfo2): MediationAgent = Agent()

    class Agent : MediationAgent("standin-unit") {
        override fun requestAd() {
            // Read when each ad is requested, so changing fill affects only requests made
            // afterwards.
            if (fill) onAdLoaded() else onAdFailedToLoad("No fill", 3)
        }

        override fun showAd(activity: Activity) {
            // Set before onAdShown, so a test woken by the shown callback already finds this
            // agent.
            lastAgent = this
            onAdShown()
        }
    }

    companion object {
        /**
         * Static, so the value holds for every Agent and every later test in the same process.
         */
        @Volatile @JvmStatic var fill = true
        @Volatile @JvmStatic var lastAgent: Agent? = null
    }
}
