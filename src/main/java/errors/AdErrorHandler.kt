package errors

import com.velvovik.mediation.MediationAgent
import com.vungle.ads.VungleError

/** A Vungle load error as the agent's failure: 10001 is no fill, 10020 and 10047 a connection's. */
object AdErrorHandler {
    @JvmStatic
    fun reportLoadError(agent: MediationAgent, error: VungleError) = when (error.code) {
        // No fill passes only the code 3, without the SDK's message.
        10001 -> agent.onAdFailedToLoad(3)
        10020, 10047 -> agent.onAdFailedToLoad(error.errorMessage, 2)
        else -> agent.onAdFailedToLoad("${error.errorMessage} (${error.code})", 0)
    }
}
