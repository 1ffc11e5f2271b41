package com.velvovik.internal.integration

import adapters.AdapterNames
import android.content.Context
import com.android.billingclient.api.n_2
import com.velvovik.internal.services.Services

/**
 * An integration's content: e holds the values stored for its expressions. Built from a context, it
 * is the app's integration check: the core's line f and, in e, the lines of each network (b_2).
 */
class f_2(@JvmField val e: Any?) {
    @JvmField var f: g_2? = null

    /** [invalid] names a part that fails its check. */
    constructor(context: Context, invalid: n_2) : this(ArrayList<b_2>()) {
        val ready = Services.contextService.application != null
        f = g_2(if (ready) "Initialized for ${context.packageName}" else "Not initialized", "", if (ready) 1 else 5)
        @Suppress("UNCHECKED_CAST")
        val lines = e as ArrayList<b_2>
        for (name in AdapterNames.all()) {
            val adapter = Services.adapterRegistry.loadAdapter(name)
            if (adapter == null) {
                lines.add(b_2(name, g_2("Not found", "", 5), g_2("", "", 0), g_2("", "", 0)))
                continue
            }
            val sdk = try {
                val error = adapter.getVerifyError()
                g_2(adapter.getVersionAndVerify(), error ?: "", if (error == null) 1 else 7)
            } catch (t: Throwable) {
                g_2(invalid.d.toString(), "$t, requires ${adapter.getRequiredVersion()}", 6)
            }
            val config = if (adapter.isInitialized()) g_2("Initialized", "", 1) else g_2("Not initialized", "", 5)
            lines.add(b_2(name, g_2(adapter.getAdapterVersion(), "", 1), sdk, config))
        }
    }
}

/** One network's lines of the integration check: its adapter b, SDK c and configuration d. */
class b_2(@JvmField val a: String, @JvmField val b: g_2, @JvmField val c: g_2, @JvmField val d: g_2)

/** One line of the integration check: text a, detail b, status c (0 none, 5/7 warning, 6/8 error, else info). */
class g_2(@JvmField val a: String, @JvmField val b: String, @JvmField val c: Int)
