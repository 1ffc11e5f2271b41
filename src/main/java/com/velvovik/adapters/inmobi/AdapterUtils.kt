/*
 * Helpers for the InMobi banner and interstitial agents. One turns an InMobi request status into
 * the integer error code that the listeners and the bidding unit report. The other builds the
 * extras map that carries the COPPA flag.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.mediation.PrivacySettings as PrivacySettingsImpl
import com.velvovik.mediation.PrivacySettings
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode

internal object AdapterUtils {

    // Maps InMobi status codes to mediation error codes
    fun mapErrorCode(requestStatus: InMobiAdRequestStatus?): Int {
        // A missing status shares the NO_FILL branch, so a null request status gives 3. Statuses
        // not listed here, such as NO_ERROR, fall to 0.
        return when (requestStatus?.statusCode) {
            null,
            StatusCode.NO_FILL -> 3

            StatusCode.NETWORK_UNREACHABLE,
            StatusCode.REQUEST_PENDING,
            StatusCode.REQUEST_TIMED_OUT,
            StatusCode.INTERNAL_ERROR,
            StatusCode.SERVER_ERROR,
            StatusCode.AD_ACTIVE -> 2

            StatusCode.REQUEST_INVALID,
            StatusCode.MISSING_REQUIRED_DEPENDENCIES,
            StatusCode.GDPR_COMPLIANCE_ENFORCED,
            StatusCode.MONETIZATION_DISABLED -> 6

            else -> 0
        }
    }

    fun buildExtras(privacySettings: PrivacySettings): HashMap<String, String?>? {
        return try {
            // Only an explicit true gives "1", and false or null gives "0". Anything thrown by the
            // cast or the lookup returns null extras instead.
            val inmobiCoppa = if ((privacySettings as PrivacySettingsImpl).getCoppa("InMobi") == true) "1" else "0"
            hashMapOf("coppa" to inmobiCoppa)
        } catch (e: Throwable) {
            null
        }
    }
}
