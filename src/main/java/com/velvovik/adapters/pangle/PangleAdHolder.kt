package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PangleAd

/** A Pangle agent's loaded ad, whose bid the bid unit reads. */
interface PangleAdHolder {
    /**
     * Nullable: setAd(null) clears the held ad.
     */
    fun getAd(): PangleAd?
    fun setAd(ad: PangleAd?)
}
