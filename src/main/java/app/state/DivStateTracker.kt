/*
 * Queues state paths for a div view, records each path's final state id in the view's state
 * manager, and later re-binds the view to match. addStatePath stores the ids, appends the paths to
 * pendingPaths and, unless suppressed is set, calls applyPendingStates at once. applyPendingStates
 * either switches the whole host to another state id or re-binds only the subtrees under the
 * queued paths. It then resets state, clearCurrentState and pendingPaths, so the next batch starts
 * empty. Both methods cast view to j_2 and pendingPaths to ArrayList, which is what the second
 * constructor sets up.
 */
package app.state

import android.content.Context
import androidx.room.q_2
import com.yandex.div.core.view2.divs.widgets.DivStateLayout
import com.yandex.div.core.view2.j_2
import com.yandex.div2.K0_2
import divstate.StatePath
import divstate.StateStore
import sorting.PathComparator
import java.io.Serializable
import java.util.Collections
import java.util.LinkedHashSet

class DivStateTracker {

    /**
     * Cast to K0_2 by both methods; null means nothing is pending, and applyPendingStates then
     * returns at once.
     */
    var state: Any? = null
    val pendingPaths: Serializable?
    val view: Any?
    var suppressed = false
    /**
     * Reset to true after each apply; addStatePath ANDs it with suppressStateUpdate, so it stays
     * true only while every call since the reset passed true.
     */
    var clearCurrentState = false

    // Keeps the open-helper configuration in the same fields.
    constructor(
        context: Context,
        name: String?,
        callback: q_2,
        suppressed: Boolean,
        clearCurrentState: Boolean,
    ) {
        state = context
        pendingPaths = name
        view = callback
        this.suppressed = suppressed
        this.clearCurrentState = clearCurrentState
    }

    /**
     * Starts in the same reset state that applyPendingStates restores: no state, clearCurrentState
     * true and an empty path list.
     */
    constructor(view: j_2) {
        this.view = view
        clearCurrentState = true
        pendingPaths = ArrayList<StatePath>()
    }

    fun addStatePath(state: K0_2?, path: StatePath, suppressStateUpdate: Boolean) {
        val paths = listOf(path)
        val currentState = this.state as K0_2?
        if (currentState != null && state != currentState) {
            this.state = null
            this.clearCurrentState = true
            (pendingPaths as ArrayList<*>).clear()
        }
        this.state = state
        // For example, a queue started with suppressStateUpdate true and then given one call with
        // false ends up false and stays false until the next reset.
        this.clearCurrentState = this.clearCurrentState && suppressStateUpdate

        (pendingPaths as ArrayList<StatePath>).addAll(paths)

        val host = view as j_2

        for (statePath in paths) {
            val stateManager = host.`getDiv2Component$div_release`().z()
            val cardId = host.divTag.a
            val pathString = statePath.pathString()
            val states = statePath.states
            // The id stored is the second element of the last pair; a path with no pairs, or a
            // null path string, writes nothing.
            val stateId = if (states.isEmpty()) null else states.last().second
            if (pathString != null && stateId != null) {
                // Both writes happen under the manager's lock, so the store and the holder's map
                // are updated together.
                synchronized(stateManager.lock) {
                    (stateManager.cache as StateStore).putState(cardId, pathString, stateId)
                    // With suppressStateUpdate set, only the store receives the id.
                    if (!suppressStateUpdate) {
                        val stateHolder = stateManager.states as com.yandex.div.state.a_2
                        stateHolder.a.put(Pair(cardId, pathString), stateId)
                    }
                }
            }
        }

        // When suppressed is true, the paths stay queued until a caller runs applyPendingStates.
        if (!suppressed) {
            applyPendingStates()
        }
    }

    fun applyPendingStates() {
        // Returning here leaves pendingPaths untouched.
        val currentState = this.state as K0_2? ?: return

        val host = view as j_2
        // A differing id makes the host switch state as a whole, and the queued paths are not
        // used; an id of -1 skips the switch, but the reset below still runs.
        if (currentState.b != host.`getStateId$div_release`()) {
            val stateId = currentState.b
            val clearCurrentState = clearCurrentState
            synchronized(host.K) {
                if (stateId != -1L) {
                    host.`getBindOnAttachRunnable$div_release`()?.action = null
                    host.t(stateId, clearCurrentState)
                }
            }
        } else if (host.childCount > 0) {
            // Re-binding by path happens only when the host already has a child view to bind into.
            val divRenderer = host.`getViewComponent$div_release`().f()
            var paths: List<StatePath> = pendingPaths as ArrayList<StatePath>
            // Work on a read-only copy of the pending paths.
            if (paths is MutableList<*>) {
                paths = Collections.unmodifiableList(ArrayList(paths))
            }
            val resolver = host.expressionResolver

            // Type 0 binds once at the deepest path shared by all queued paths; every other type
            // binds each distinct path separately.
            when (divRenderer.type) {
                0 -> run {
                    val divView = divRenderer.divView
                    var childView = divView.getChildAt(0)
                    var rootDiv = currentState.a
                    val rootPath = StatePath(currentState.b, ArrayList())
                    var pathArg = rootPath
                    // Longest common prefix of the pending paths, or the root path when their top-level states differ.
                    val commonPath = when (paths.size) {
                        0 -> rootPath
                        1 -> paths.first()
                        else -> paths.reduce { somePath, otherPath ->
                            val commonPrefix = if (somePath.stateId == otherPath.stateId) {
                                val states = ArrayList<Pair<String, String>>()
                                for ((index, pair) in somePath.states.withIndex()) {
                                    val otherPair = otherPath.states.getOrNull(index)
                                    if (otherPair == null || pair != otherPair) break
                                    states.add(pair)
                                }
                                StatePath(somePath.stateId, states)
                            } else {
                                null
                            }
                            commonPrefix ?: rootPath
                        }
                    }
                    // An empty common prefix keeps the root view, the root div and the root path.
                    if (commonPath.states.isNotEmpty()) {
                        // A null lookup leaves the run block, so neither binder call runs, but the
                        // reset at the end still clears the queue.
                        val stateOwnerPair = com.yandex.div.core.state.a_2.e(childView, currentState, commonPath, resolver)
                            ?: return@run
                        val (layout, ownerDiv) = stateOwnerPair
                        if (layout != null) {
                            rootDiv = ownerDiv
                            childView = layout
                            pathArg = commonPath
                        }
                    }
                    // Prefers the binding context found from the chosen child view and otherwise
                    // uses the div view's own.
                    val context = com.yandex.div.core.view2.divs.f_2.G(childView)
                        ?: divView.`getBindingContext$div_release`()
                    divRenderer.binder.b(context, childView, rootDiv, pathArg.parentPath())
                    divRenderer.binder.a()
                }
                else -> run {
                    val divView = divRenderer.divView
                    val rootView = divView.getChildAt(0)
                    val rootDiv = currentState.a
                    if (paths.isNotEmpty()) {
                        // Example: sorted as P=[(a,1)], Q=[(a,1),(b,2)], R=[(c,3)], the fold
                        // yields P,P,P,R, and distinct leaves P and R, because Q lies under P.
                        val sortedPaths = paths.sortedWith(PathComparator(3))
                        // A path is kept in place of the next one when it is a strict prefix of it.
                        paths = sortedPaths.runningFold(sortedPaths.first()) { acc, other ->
                            if (acc.stateId == other.stateId && acc.states.size < other.states.size &&
                                acc.states.withIndex().all { (index, pair) ->
                                    val otherPair = other.states[index]
                                    pair.first == otherPair.first && pair.second == otherPair.second
                                }
                            ) acc else other
                        }.distinct()
                    }
                    // Two paths that resolve to the same layout bind it only once.
                    val finishedStateElements = LinkedHashSet<DivStateLayout>()
                    for (path in paths.filter { it.states.isNotEmpty() }) {
                        // A null lookup abandons the remaining paths and the root fallback, and
                        // binder.a is not called.
                        val stateOwnerPair = com.yandex.div.core.state.a_2.e(rootView, currentState, path, resolver)
                            ?: return@run
                        val (layout, ownerDiv) = stateOwnerPair
                        if (layout != null && !finishedStateElements.contains(layout)) {
                            val context = layout.bindingContext ?: divView.`getBindingContext$div_release`()
                            divRenderer.binder.b(context, layout, ownerDiv, path.parentPath())
                            finishedStateElements.add(layout)
                        }
                    }

                    // If no layout was bound, the whole root is bound with the root path instead.
                    if (finishedStateElements.isEmpty()) {
                        divRenderer.binder.b(
                            divView.`getBindingContext$div_release`(),
                            rootView,
                            rootDiv,
                            StatePath(currentState.b, ArrayList())
                        )
                    }

                    divRenderer.binder.a()
                }
            }
        }

        // Reached after every branch except the early return above, including a run block left
        // early.
        this.state = null
        this.clearCurrentState = true
        (pendingPaths as ArrayList<*>).clear()
    }
}
