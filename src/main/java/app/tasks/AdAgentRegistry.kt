/*
 * Keeps mediation agents in a concurrent map keyed by placement id and rejects a second agent for
 * an id that is already present. The remaining open members are empty or throwing defaults for
 * subclasses to override. Both `store` and `register` read `registry` as a ConcurrentHashMap, so
 * they rely on the no-argument constructor having filled it.
 */
package app.tasks

import androidx.compose.runtime.L_2
import androidx.compose.runtime.Y
import androidx.compose.runtime.m0_2
import com.velvovik.mediation.MediationAgent as f_2
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import app.work.model.WorkId

abstract class AdAgentRegistry {
    /**
     * Exposed as a plain JVM field. Its content depends on the constructor: a new
     * ConcurrentHashMap, the given Function1, or the result of L_2. The Int constructor leaves it
     * null.
     */
    @JvmField
    var registry: Any? = null

    constructor() {
        registry = ConcurrentHashMap<Any, Any>()
    }

    constructor(info: Function1<*, *>) {
        this.registry = info
    }

    constructor(defaultFactory: Function0<*>)  {
        registry = L_2(defaultFactory)
    }

    constructor(
        taskType: Int) {
    }

    /** The registry of agents by placement id (after the no-argument constructor). */
    @Suppress("UNCHECKED_CAST")
    val store get() = registry as ConcurrentHashMap<Any, f_2>

    open fun name(): String? {
        return null
    }

    open fun wrap(value: Any?): Y {
        return Y(this, value, true)
    }

    /**
     * An id that is already a key makes it report failure to the agent through onAdFailedToLoad
     * and return false. Otherwise it stores the agent under its id and returns true. For example,
     * registering two agents with id "p1" keeps the first and fails the second.
     */
    open fun register(agent: f_2): Boolean {
        val concurrentHashMap = this.registry as ConcurrentHashMap<Any, Any>?
        if (concurrentHashMap!!.containsKey(agent.placementId)) {
            agent.onAdFailedToLoad("The instance ID is already used", 0, 5)
            return false
        }
        concurrentHashMap.put(agent.placementId, agent)
        return true
    }

    // The other merged roles' members; the registries of the ironSource listeners have none of them.
    open fun process(workId: WorkId) {}

    open fun embrace(string: String) {}

    open fun clear() {}

    open fun setEnabled(enabled: Boolean) {}

    open fun provide(`object`: Any?, composer: androidx.compose.runtime.l_2): m0_2 = throw UnsupportedOperationException()
}
