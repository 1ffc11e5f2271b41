/*
 * Shared helpers for the ad-spot adapters. reportRevenue forwards USD prices, and reportLoadError
 * maps SDK error codes onto the numeric failure codes that MediationAgent takes.
 */
package com.velvovik.adapters.dtexchange

import com.velvovik.mediation.MediationAgent
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

fun MediationAgent.reportRevenue(data: ImpressionData) {
    // Only USD pricing forwards its value, with 0 as the second argument. A price of 0.5 in EUR
    // calls the no-argument overload, so the amount is dropped.
    if (data.pricing.currency == "USD") {
        onAdRevenuePaid(data.pricing.value, 0)
    } else {
        onAdRevenuePaid()
    }
}

fun MediationAgent.reportLoadError(errorCode: InneractiveErrorCode?) {
    // A null code and NO_FILL give code 3 with no message. CONNECTION_TIMEOUT gives code 2 with
    // the error code's text, and NO_APP_ID gives code 6. SDK_SPOT_NULL and UNKNOWN give "Not
    // initialized" with code 0, and any unlisted code gives code 0 with its text.
    when (errorCode) {
        null,
        InneractiveErrorCode.NO_FILL -> {
            onAdFailedToLoad(3)
        }
        InneractiveErrorCode.USED_SPOT_ID_NOT_CONFIGURED,
        InneractiveErrorCode.SDK_NOT_INITIALIZED,
        InneractiveErrorCode.CONNECTION_ERROR,
        InneractiveErrorCode.CONNECTION_TIMEOUT -> {
            onAdFailedToLoad(errorCode.toString(), 2)
        }
        InneractiveErrorCode.CLIENT_NOT_BUILT,
        InneractiveErrorCode.EXCEPTION_ON_CLIENT_LEVEL,
        InneractiveErrorCode.SDK_DISABLED,
        InneractiveErrorCode.COPPA_APP_ENLISTED,
        InneractiveErrorCode.CREATIVE_NOT_RESPONSIVE,
        InneractiveErrorCode.NO_APP_ID -> {
            onAdFailedToLoad(errorCode.toString(), 6)
        }
        InneractiveErrorCode.SDK_SPOT_NULL,
        InneractiveErrorCode.UNKNOWN -> {
            onAdFailedToLoad("Not initialized", 0)
        }
        else -> onAdFailedToLoad(errorCode.toString(), 0)
    }
}
