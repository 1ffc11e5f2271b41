package com.velvovik.adapters

import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.NotFoundIDException

/**
 * The placement id of an ad [type] (flag 1 banner, 2 interstitial, 4 rewarded) in a network's
 * settings, under "banner", "inter" or "reward"; bidding ones under "rtb_banner" and so on. A
 * native format (flag 8) has no bidding id.
 */
internal fun NetworkInfo2.placementOf(type: Int, bidding: Boolean = false): String? {
    // Flag 8 wins even when it is combined with other bits, so a native type never gets a bidding
    // id.
    if (bidding && type and 8 != 0) return null
    // Low bits other than 1 or 2 read "reward". For example, 4 gives "reward" and bidding 2 gives
    // "rtb_inter".
    val key = (if (bidding) "rtb_" else "") + when (type and 7) { 1 -> "banner"; 2 -> "inter"; else -> "reward" }
    // A missing or empty value becomes null.
    return getSettings().optString(key).ifEmpty { null }
}

internal fun NetworkInfo2.placement(type: Int): String = placementOf(type) ?: throw NotFoundIDException(network)

/** The network's app id in its settings. */
internal val NetworkInfo2.appId: String get() = getSettings().optString("AppId")
