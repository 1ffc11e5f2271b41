package ads.mediation.bridge

import ads.callbacks.RewardedAdHolder
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/** The reward listener of a SCAR rewarded ad: the reward goes to its holder's handler. */
class CacheProvider(private val holder: RewardedAdHolder) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem) = holder.scarHandler.onUserEarnedReward()
}
