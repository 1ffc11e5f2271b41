/* Stand-in for Pangle's rewarded ad (an ad service's SDK, not served): see PangleAd.kt. */
package com.bytedance.sdk.openadsdk.api.reward

import com.bytedance.sdk.openadsdk.api.PAGAd
import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener
import com.bytedance.sdk.openadsdk.api.PAGLoadListener
import com.bytedance.sdk.openadsdk.api.PAGRequest

interface PAGRewardedAdInteractionListener : PAGAdInteractionListener {
    fun onUserEarnedReward(item: PAGRewardItem?)
    fun onUserEarnedRewardFail(code: Int, message: String?)
}

interface PAGRewardedAdLoadListener : PAGLoadListener<PAGRewardedAd>

class PAGRewardedRequest : PAGRequest()

class PAGRewardedAd : PAGAd() {
    companion object {
        /**
         * Showing never calls onUserEarnedReward here, unlike Pangle after a watched ad.
         */
        @JvmStatic fun loadAd(placementId: String, request: PAGRewardedRequest, listener: PAGRewardedAdLoadListener) =
            load(listener, ::PAGRewardedAd)
    }
}
