/*
 * Shared AdMob glue used by the adapters in this package. It builds ad requests with privacy
 * extras, turns paid-event values into mediation revenue reports, translates load errors and
 * checks the placement id format. The functions hold no state: each reads what it needs from the
 * MediationAgent passed in and reports back through that agent's callbacks.
 */
package com.velvovik.adapters.admob

import android.os.Bundle
import com.velvovik.mediation.PrivacySettings as PrivacySettingsImpl
import com.velvovik.mediation.MediationAgent
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest

fun createAdRequestBuilder(agent: MediationAgent): AdManagerAdRequest.Builder {
    val builder = AdManagerAdRequest.Builder()
    // Consent values are compared to false and true explicitly, so a null answer adds no key. The
    // bundle is attached only when at least one key was set, e.g. consent false with do-not-sell
    // null gives just npa=1.
    val bundle = Bundle(2)
    if ((agent.privacySettings as PrivacySettingsImpl).getConsent("AdMob") == false) {
        bundle.putString("npa", "1")
    }
    if ((agent.privacySettings as PrivacySettingsImpl).getDoNotSell("AdMob") == true) {
        bundle.putInt("rdp", 1)
    }
    if (bundle.size() > 0) {
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
    }
    // A 15000 ms HTTP timeout applies to every request built here.
    return builder.setHttpTimeoutMillis(15000)
}


fun reportPaidRevenue(agent: MediationAgent, value: AdValue) {
    // Only USD values with a known precision are reported as an amount: valueMicros 2500 becomes
    // 0.0025, flagged 1 when PRECISE and 0 for other known precisions. Anything else is reported
    // without an amount.
    if (value.currencyCode == "USD" && value.precisionType != AdValue.PrecisionType.UNKNOWN) {
        agent.onAdRevenuePaid(value.valueMicros / 1e6, if (value.precisionType == AdValue.PrecisionType.PRECISE) 1 else 0)
    } else {
        agent.onAdRevenuePaid()
    }
}

// Maps AdMob load error codes to the mediation error codes
fun reportLoadError(agent: MediationAgent, error: LoadAdError) {
    // Request and configuration errors become code 6 with the SDK message, network errors become
    // 2, both no-fill codes become 3, and any other code becomes 0 with the message.
    when (error.code) {
        AdRequest.ERROR_CODE_INVALID_REQUEST,
        AdRequest.ERROR_CODE_APP_ID_MISSING,
        AdRequest.ERROR_CODE_REQUEST_ID_MISMATCH,
        AdRequest.ERROR_CODE_INVALID_AD_STRING -> agent.onAdFailedToLoad(error.message, 6)
        AdRequest.ERROR_CODE_NETWORK_ERROR -> agent.onAdFailedToLoad(2)
        AdRequest.ERROR_CODE_NO_FILL,
        AdRequest.ERROR_CODE_MEDIATION_NO_FILL -> agent.onAdFailedToLoad(3)
        else -> agent.onAdFailedToLoad(error.message, 0)
    }
}

/**
 * True whenever the placement id contains a slash anywhere, e.g. "a/b"; no other format check is
 * done.
 */
fun hasAdUnitPath(agent: MediationAgent): Boolean {
    return '/' in agent.placementId
}
