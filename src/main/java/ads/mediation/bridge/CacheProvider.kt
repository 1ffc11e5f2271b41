package ads.mediation.bridge

import ads.callbacks.RewardedAdHolder
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * A key under which a value is provided to what reads it (compose.KeyValue, compose.Evaluator); [a]: its owner or default.
 * Owned by a SCAR rewarded ad's holder, it is that ad's reward listener: the reward goes to the holder's handler.
 */
open class CacheProvider(@JvmField val a: Any?) : OnUserEarnedRewardListener {
    /**
     * a must be a RewardedAdHolder here; the reward's type and amount are not passed on, since the
     * handler takes none.
     */
    override fun onUserEarnedReward(reward: RewardItem) = (a as RewardedAdHolder).scarHandler.onUserEarnedReward()
}
