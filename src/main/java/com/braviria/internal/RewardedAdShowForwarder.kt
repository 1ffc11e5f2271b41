package com.braviria.internal

import com.braviria.ads.AptError
import com.braviria.ads.RewardedAd
import com.braviria.ads.RewardedAdShowListener

/**
 * Each callback is posted to AdScheduler, not run inline, so the listener runs wherever the
 * scheduler runs it.
 */
class RewardedAdShowForwarder(
  val ad: RewardedAd,
  val listener: RewardedAdShowListener,
) : AdCallback {

  override fun onAdClicked() {
    AdScheduler.post(AdClickedCallback(this))
  }

  override fun onAdError(error: AptError) {
    AdScheduler.post(AdErrorCallback(this, error))
  }

  override fun onAdDisplayed() {
    AdScheduler.post(AdDisplayedAction(this))
  }

  override fun onAdFinished() {
    AdScheduler.post(AdFinishedCallback(this))
  }
}
