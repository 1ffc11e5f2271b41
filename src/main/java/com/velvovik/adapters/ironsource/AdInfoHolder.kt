package com.velvovik.adapters.ironsource

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.unity3d.mediation.LevelPlayAdInfo

/** An agent whose ad LevelPlay mediated: the ad's info tells the bid its price, and which network and instance filled. */
interface AdInfoHolder {
    /**
     * Both infos are nullable, so a reader must handle an ad with neither.
     */
    fun getIronSourceAdInfo(): AdInfo?
    fun getAdInfo(): LevelPlayAdInfo?
    fun setIdentifier(value: String)
    fun setNetworkName(value: String)
}
