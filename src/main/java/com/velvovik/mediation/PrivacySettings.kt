package com.velvovik.mediation

/** The user's privacy choices: statuses are 0 undefined, 1 given, 2 denied. */
class PrivacySettings {
    @JvmField var consentStatus = 0
    @JvmField var ccpaStatus = 0
    /** The regulation that applies: "gdpr", "ccpa" or null where none does. */
    @JvmField var privacyPolicy: String? = null
    /** 1 when the audience is tagged as children. */
    @JvmField var taggedAudience = 0

    val regulation get() = privacyPolicy

    /**
     * Only the exact lower-case "gdpr" counts.
     */
    fun isGdpr() = privacyPolicy == "gdpr"

    /** Consent must be asked for where GDPR applies and the user has not answered. */
    fun checkConsentRequired() = isGdpr() && consentStatus == 0

    /** What a network is told, null where the user did not answer; the choices are the same for every [network]. */
    fun getConsent(network: String): Boolean? = if (consentStatus == 0) null else consentStatus == 1
    fun hasUserConsent(network: String) = getConsent(network)
    /**
     * Status 1 gives true, which is an opt-out of sale; 2 gives false and 0 gives null.
     */
    fun getDoNotSell(network: String): Boolean? = if (ccpaStatus == 0) null else ccpaStatus == 1
    fun isDoNotSell(network: String) = getDoNotSell(network)
    /**
     * Any taggedAudience other than 1 gives false.
     */
    fun getCoppa(network: String) = taggedAudience == 1
    fun isCoppaRestricted(network: String) = getCoppa(network)
}
