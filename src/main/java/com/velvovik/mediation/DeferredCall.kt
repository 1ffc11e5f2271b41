/*
 * Wraps one of two deferred actions as a Runnable: kind 0 reports a failed request to a
 * MediationAgent, and any other kind passes its stored arguments to l9.a. The constructor used
 * sets kind, and run casts target and value back to the types that constructor stored.
 */
package com.velvovik.mediation

import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.W8
import com.inmobi.media.l9
import org.slf4j.helpers.c_2

// kind 0: report a failed request, else: forward to the InMobi OMID call
class DeferredCall : Runnable {
    val kind: Int
    val target: Any
    val value: Any?
    val code: Int
    val extra: Int

    constructor(target: MediationAgent, error: String?, code: Int, delayMillis: Int) {
        kind = 0
        this.target = target
        this.value = error
        this.code = code
        this.extra = delayMillis
    }

    constructor(errorService: AdConfig.OmidConfig, what: Int, context: W8, delayMillis: Int) {
        kind = 1
        target = errorService
        code = what
        value = context
        extra = delayMillis
    }

    override fun run() {
        when (kind) {
            0 -> {
                val agent = target as MediationAgent
                val error = value as String?
                val errorCode = code
                // A null error is replaced with c_2.errorMessage(errorCode), so onRequestFailed
                // never receives a null message.
                agent.onRequestFailed(error ?: c_2.errorMessage(errorCode), errorCode, extra)
            }
            else -> l9.a(target as AdConfig.OmidConfig, code, value as W8, extra)
        }
    }
}
