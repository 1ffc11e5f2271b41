/*
 * Tells the app about one ad impression through AdStatus. It is built either from a network's
 * revenue for a single impression or from a MediationAgent's state. Fields about the ad are fixed
 * when the object is built. Depth and lifetime revenue are read from Services each time they are
 * asked for.
 */
package com.velvovik.internal.content

import api.AdStatus
import com.cleversolutions.ads.AdType
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAgent

/** One impression as the app is told of it: [priceValue] is the CPM, 2 in [priceAccuracy] an undisclosed one. */
class AdInfo2(
    @JvmField val adType: AdType,
    @JvmField val networkName: String,
    @JvmField val identifier: String,
    @JvmField val creativeIdentifier: String?,
    @JvmField val priceAccuracy: Int,
    @JvmField val priceValue: Double,
    private val versionInfo: String
) : AdStatus {

    /** A network's reported [revenue] of this one impression. */
    constructor(adType: AdType, network: String, identifier: String, creativeIdentifier: String?, precision: Int, revenue: Double) :
        this(adType, network, identifier, creativeIdentifier, precision, revenue * 1000.0, "")

    /**
     * Reads the agent once, so later changes to the agent do not show here.
     */
    constructor(agent: MediationAgent) : this(
        agent.getAdType(), agent.getNetwork(), agent.getIdentifier(), agent.getCreativeIdentifier(),
        agent.getPriceAccuracy(), agent.cpm, agent.getVersionInfo()
    )

    override val cpm get() = priceValue
    override fun getAdType() = adType
    override fun getNetwork() = networkName
    override fun getIdentifier() = identifier
    override fun getCreativeIdentifier() = creativeIdentifier
    override fun getPriceAccuracy() = priceAccuracy
    override fun getVersionInfo() = versionInfo
    override fun getImpressionDepth() = Services.impressionDepth
    /**
     * Totals are kept in millionths, so 2,500,000 reads as 2.5.
     */
    override fun getLifetimeRevenue() = Services.impressionRevenue / 1000000.0
}
