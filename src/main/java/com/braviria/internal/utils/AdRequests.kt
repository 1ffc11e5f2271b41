/*
 * Extension accessors that keep a request's mediation details in its params map under fixed string
 * keys. The setters and getters pair up only by sharing the same key text, so renaming one side
 * alone breaks the read.
 */
package com.braviria.internal.utils

import com.braviria.InternalAPI
import com.braviria.ads.AdRequest
import com.braviria.internal.ads.AdSystem

/** The request's mediation parameters, set by a mediation bridge. */
@InternalAPI
fun AdRequest.setInstanceName(name: String) = params.set("instanceName", name)

@InternalAPI
fun AdRequest.setMediationNetwork(network: AdSystem) = params.set("mediationNetwork", network)

@InternalAPI
fun AdRequest.setBidResponse(bidResponse: String?) = params.set("bidResponse", bidResponse)

/**
 * The casts are nullable, so an absent key reads as null; a non-null value of another type under
 * the same key throws ClassCastException.
 */
val AdRequest.instanceName get() = params["instanceName"] as String?
val AdRequest.mediationNetwork get() = params["mediationNetwork"] as AdSystem?
val AdRequest.bidResponse get() = params["bidResponse"] as String?
val AdRequest.auctionId get() = params["auctionId"] as String?
