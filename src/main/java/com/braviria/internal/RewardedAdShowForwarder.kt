/*
 * Relays a rewarded ad's show callbacks by posting a matching action, built from this forwarder,
 * onto AdScheduler rather than calling the listener directly.
 */
package com.braviria.internal

import com.braviria.ads.AptError
import com.braviria.ads.RewardedAd
import com.braviria.ads.RewardedAdShowListener

class RewardedAdShowForwarder(
  override val ad: RewardedAd,
  override val listener: RewardedAdShowListener,
) : AdCallback, AdEventHolder {

  override fun onAdReady() {
    AdScheduler.post(AdClickedCallback(this))
  }

  override fun onAdError(error: AptError) {
    // The error travels inside the posted callback, together with this forwarder.
    AdScheduler.post(AdErrorCallback(this, error))
  }

  override fun onAdShown() {
    AdScheduler.post(AdDisplayedAction(this))
  }

  override fun onAdClosed() {
    AdScheduler.post(AdFinishedCallback(this))
  }
}
