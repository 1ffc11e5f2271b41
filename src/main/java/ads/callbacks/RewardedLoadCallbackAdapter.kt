/*
 * Receives rewarded-ad load results and passes them to an owner picked by an integer kind. Kind 1
 * stores the ad on h_2, sets its creative identifier and reports the load, skipping super. Kinds
 * 0, 2 and any others cast to RewardedAdHolder, since both aliases name that class. They call
 * super, tell the foundation, attach owner.callbacks as the ad's full-screen callback and keep the
 * ad on owner.currentAd before notifying an optional listener. Failures go to reportLoadError for
 * kind 1 and to the foundation otherwise.
 */
package ads.callbacks

import ads.callbacks.RewardedAdHolder
import ads.callbacks.RewardedAdHolder as AppOpenHolder
import ads.callbacks.RewardedAdHolder as RewardedHolder
import com.velvovik.adapters.admob.AdMobRewarded as h_2
import com.velvovik.adapters.admob.reportLoadError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class RewardedLoadCallbackAdapter(
    private val owner: Any,
    private val kind: Int
) : RewardedAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedAd) {
        when (kind) {
            1 -> {
                val owner = owner as h_2
                // The ad is stored before onAdLoaded, so h_2 can already reach it when it handles
                // the load.
                owner.rewardedAd = ad
                owner.setCreativeIdentifier(ad.responseInfo.responseId)
                owner.onAdLoaded()
            }
            2 -> {
                super.onAdLoaded(ad)
                val owner = owner as RewardedHolder
                owner.foundation.onAdLoaded()
                ad.fullScreenContentCallback = owner.callbacks
                // Kind 2 keeps the ad in currentAd.foundationAdapter and notifies bridge, whereas
                // the other holder kinds use currentAd.rewardedAd and foundationAdapter; a null
                // listener is skipped.
                owner.currentAd.foundationAdapter = ad
                owner.bridge?.onAdLoaded()
            }
            0 -> {
                super.onAdLoaded(ad)
                val owner = owner as RewardedAdHolder
                owner.foundation.onAdLoaded()
                ad.fullScreenContentCallback = owner.callbacks
                owner.currentAd.rewardedAd = ad
                owner.foundationAdapter?.onAdLoaded()
            }
            else -> {
                super.onAdLoaded(ad)
                val owner = owner as AppOpenHolder
                owner.foundation.onAdLoaded()
                ad.fullScreenContentCallback = owner.callbacks
                owner.currentAd.rewardedAd = ad
                owner.foundationAdapter?.onAdLoaded()
            }
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (kind) {
            // Kind 1 reports through reportLoadError and skips super.
            1 -> reportLoadError(owner as h_2, error)
            2 -> {
                super.onAdFailedToLoad(error)
                val owner = owner as RewardedHolder
                // The failure text is error.toString(), not just the message.
                owner.foundation.onAdFailedToLoad(error.code, error.toString())
            }
            0 -> {
                super.onAdFailedToLoad(error)
                val owner = owner as RewardedAdHolder
                owner.foundation.onAdFailedToLoad(error.code, error.toString())
            }
            else -> {
                super.onAdFailedToLoad(error)
                val owner = owner as AppOpenHolder
                owner.foundation.onAdFailedToLoad(error.code, error.toString())
            }
        }
    }
}
