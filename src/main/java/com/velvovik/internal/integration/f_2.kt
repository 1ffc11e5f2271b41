package com.velvovik.internal.integration

import adapters.AdapterNames
import android.content.Context
import com.android.billingclient.api.n_2
import com.velvovik.internal.services.Services

/**
 * An integration's content: e holds the values stored for its expressions. Built from a context, it
 * is the app's integration check: the core's line f and, in e, the lines of each network (AdapterIntegration).
 */
class f_2(@JvmField val e: Any?) {
    @JvmField var f: IntegrationLine? = null

    /** [invalid] names a part that fails its check. */
    constructor(context: Context, invalid: n_2) : this(ArrayList<AdapterIntegration>()) {
        // Ready only when the services hold the application. Otherwise the core line is a warning
        // (5).
        val ready = Services.contextService.application != null
        f = IntegrationLine(if (ready) "Initialized for ${context.packageName}" else "Not initialized", "", if (ready) 1 else 5)
        @Suppress("UNCHECKED_CAST")
        val lines = e as ArrayList<AdapterIntegration>
        for (name in AdapterNames.all()) {
            val adapter = Services.adapterRegistry.loadAdapter(name)
            // A network with no adapter gets a warning and two blank status 0 lines, so every
            // network still has three lines.
            if (adapter == null) {
                lines.add(AdapterIntegration(name, IntegrationLine("Not found", "", 5), IntegrationLine("", "", 0), IntegrationLine("", "", 0)))
                continue
            }
            // A verify error gives a warning (7). Any Throwable gives an error line (6) that names
            // the required version.
            val sdk = try {
                val error = adapter.getVerifyError()
                IntegrationLine(adapter.getVersionAndVerify(), error ?: "", if (error == null) 1 else 7)
            } catch (t: Throwable) {
                IntegrationLine(invalid.d.toString(), "$t, requires ${adapter.getRequiredVersion()}", 6)
            }
            val config = if (adapter.isInitialized()) IntegrationLine("Initialized", "", 1) else IntegrationLine("Not initialized", "", 5)
            // Adapter, SDK and configuration lines, in that order, become b, c and d.
            lines.add(AdapterIntegration(name, IntegrationLine(adapter.getAdapterVersion(), "", 1), sdk, config))
        }
    }
}

/** One network's lines of the integration check: its adapter b, SDK c and configuration d. */
class AdapterIntegration(@JvmField val a: String, @JvmField val b: IntegrationLine, @JvmField val c: IntegrationLine, @JvmField val d: IntegrationLine)

/** One line of the integration check: text a, detail b, status c (0 none, 5/7 warning, 6/8 error, else info). */
class IntegrationLine(@JvmField val a: String, @JvmField val b: String, @JvmField val c: Int)
