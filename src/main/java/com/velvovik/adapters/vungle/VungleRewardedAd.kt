/*
 * Loads a rewarded ad through M_2 on top of MintegralInterstitialBid's flow, with this object as
 * listener, and turns the reward callback into onAdCompleted.
 */
package com.velvovik.adapters.vungle

import com.velvovik.adapters.mintegral.MintegralInterstitialBid
import com.vungle.ads.BaseAd
import com.vungle.ads.M_2
import com.vungle.ads.O_2

internal class VungleRewardedAd(placement: String, markup: String) :
    MintegralInterstitialBid(placement, markup),
    O_2 {

    override fun onAdRewarded(baseAd: BaseAd) {
        onAdCompleted()
    }

    override fun requestAd() {
        val ad = M_2(context.applicationContext, placementId)
        ad.setAdListener(this)
        if (userID.isNotEmpty()) {
            ad.setUserId(userID)
        }
        ad.load(request as String?)
        // adHandler is assigned only after load is called, so it is still unset while that call
        // runs.
        adHandler = ad
    }
}
