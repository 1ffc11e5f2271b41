/*
 * Runs a delayed callback in one of two modes chosen by the constructor. In mode 0 it holds a
 * Runnable weakly inside a w_2 wrapper and runs or removes it through a ScheduledTaskHandler. In
 * mode 1 it tracks one AdBase request and calls onRequestTimeout if the request is still held when
 * the posted delay fires. The target field holds the wrapper in mode 0 and a weak AdBase reference
 * or null in mode 1; cancel, isActive and run all branch on mode to read it.
 */
package com.velvovik.internal.impl

import androidx.loader.content.ScheduledTaskHandler
import com.android.billingclient.api.w_2
import com.velvovik.mediation.AdBase
import com.velvovik.sdk.base.ScheduledTask
import com.velvovik.sdk.base.ThreadUtils
import core.NetworkSettings
import org.json.JSONException
import org.slf4j.helpers.c_2
import java.lang.ref.WeakReference

open class CancellableTask : ScheduledTask {

    @JvmField
    val mode: Int

    @JvmField
    var handler: ScheduledTaskHandler? = null

    @JvmField
    var target: Any? = null

    constructor(task: Runnable, handler: ScheduledTaskHandler?) {
        mode = 0
        this.handler = handler
        // The Runnable is held only weakly, so once it is collected, cancel and run find null and
        // only clear the handler.
        target = w_2(WeakReference(task), 1)
    }

    constructor() {
        mode = 1
    }

    @Throws(JSONException::class)
    open fun startRequest(unit: AdBase) {
        // Cancelling first removes an earlier pending timeout from the handler and drops the old
        // target before the new unit is stored.
        cancel()
        target = WeakReference(unit)
        unit.beginRequest()
        // beginRequest may finish or cancel synchronously and clear target; the timeout is then
        // not posted. The delay is a fifth of the c_2.requestInterval value.
        if (target != null) {
            ThreadUtils.postOnBackgroundDelayed(
                c_2.requestInterval(NetworkSettings.settings) / 5, this
            )
        }
    }

    /**
     * The elvis falls back to unit, so this is true when no request is held or its AdBase was
     * collected, and otherwise only when the held AdBase equals unit; in mode 0 target is not a
     * WeakReference, so it is always true.
     */
    open fun isOwnedBy(unit: AdBase) = ((target as? WeakReference<*>)?.get() ?: unit) == unit

    final override fun setHandler(handler: ScheduledTaskHandler?) {
        when (mode) {
            0 -> this.handler = handler
            else -> this.handler = handler
        }
    }

    final override fun cancel() {
        when (mode) {
            0 -> {
                val wrapper = target as w_2
                val task = (wrapper.c as WeakReference<*>?)?.get() as Runnable?
                if (task != null) {
                    handler?.removeCallbacks(task)
                    wrapper.c = null
                }
                handler = null
            }
            else -> {
                target = null
                handler?.removeCallbacks(this)
                handler = null
            }
        }
    }

    final override fun isActive(): Boolean {
        return when (mode) {
            0 -> (((target as w_2).c as WeakReference<*>?)?.get() as Runnable?) != null && handler != null
            else -> (target as? WeakReference<*>)?.get() != null
        }
    }

    final override fun run() {
        when (mode) {
            0 -> {
                val wrapper = target as w_2
                val task = (wrapper.c as WeakReference<*>?)?.get() as Runnable?
                task?.run()
                wrapper.c = null
                handler = null
            }
            else -> {
                // The handler is cleared before the timeout callback so a startRequest made inside
                // it can post again; target is cleared last unless the callback set a new one.
                handler = null
                val ref = target
                val owner = (ref as? WeakReference<*>)?.get()
                if (owner is AdBase) {
                    owner.onRequestTimeout()
                }
                if (target === ref) target = null
            }
        }
    }
}
