package com.velvovik.adapters

/**
 * The Audience Network settings the app gives before the mediation starts; that network's adapter
 * hands them to its SDK when it initializes.
 */
object AudienceNetworkSettings {
    /** Data processing options (e.g. "LDU" for limited data use); empty for none. */
    @JvmStatic
    var dataProcessingOptions: Array<String> = arrayOf()
        /**
         * Writable only through the setter, which Java callers use.
         */
        private set

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>) {
        // Stored as given, not copied, so later changes to the array show here.
        dataProcessingOptions = options
    }
}
