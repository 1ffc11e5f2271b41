package com.velvovik.internal.impl

import api.InitializationListener
import com.velvovik.mediation.ContextService
import consentflow.ConsentRequest

/** What a manager is built from: its id, ad types, test mode, listener and consent flow options. */
class ManagerBuilderImpl {
    @JvmField var contextService: ContextService? = null
    @JvmField var backend: InitializationListener? = null
    /**
     * Empty until the app sets an id.
     */
    @JvmField var managerId = ""
    @JvmField var testMode = false
    /** The enabled ad types, a mask of AdType flags. */
    @JvmField var enabledTypes = 0
    /**
     * The map itself never changes. Entries are added after construction.
     */
    @JvmField val extras = HashMap<String, String>()
    /** The consent flow the manager starts with: shown automatically where required. */
    @JvmField var options: ConsentRequest? = ConsentRequest()
}
