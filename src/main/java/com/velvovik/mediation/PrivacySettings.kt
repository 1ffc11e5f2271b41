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

    fun isGdpr() = privacyPolicy == "gdpr"

    /** Consent must be asked for where GDPR applies and the user has not answered. */
    fun checkConsentRequired() = isGdpr() && consentStatus == 0
}
