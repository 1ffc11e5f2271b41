package com.velvovik.adapters.bigo

import com.velvovik.mediation.MediationAgent
import org.json.JSONStringer
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdError

/** A Bigo agent's loaded ad, whose bid the bid unit reads. */
interface BigoAdHolder {
    fun getAd(): Ad?
}

/** The Bigo steps the agents share. */
internal object BigoSteps {
    /** Maps a Bigo load error to the agent's failure. */
    fun reportLoadError(agent: MediationAgent, error: AdError) {
        // Codes 1001, 1002 and 1007 share one failure carrying Bigo's message. 2000 is reported as
        // "Ad expired". Any code not listed keeps Bigo's message with 0.
        when (error.code) {
            1007, 1001, 1002 -> agent.onAdFailedToLoad(error.message, 6)
            2000 -> agent.onAdFailedToLoad("Ad expired", 1001, 0)
            1003 -> agent.onAdFailedToLoad(2)
            1004 -> agent.onAdFailedToLoad(3)
            else -> agent.onAdFailedToLoad(error.message, 0)
        }
    }

    /** The mediation's ext of every Bigo request. */
    fun mediationExt(): String = JSONStringer().`object`().key("mediationName").value("cas").key("mediationVersion").value("3.9.9")
        .key("adapterVersion").value("5.1.0.0").endObject().toString()
}
