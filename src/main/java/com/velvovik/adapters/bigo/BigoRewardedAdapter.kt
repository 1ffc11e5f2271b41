/*
 * Wraps a rewarded video ad SDK behind MediationAgent. requestAd starts a load with this adapter
 * as listener. onAdLoaded stores the ad and its creative id before signalling the base class, and
 * showAd plays the stored ad only while it is a RewardVideoAd that has not expired. disposeAd
 * hands the ad to destroyMainThread and clears the field, which makes isAdCached false. Load
 * errors are reported through BigoSteps and show errors through onAdFailedToShow.
 */
package com.velvovik.adapters.bigo

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import org.json.JSONException
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

class BigoRewardedAdapter(
    id: String
) : MediationAgent(id), AdLoadListener<RewardVideoAd>, RewardAdInteractionListener, BigoAdHolder {

    init {
        isWaitForPayments = true
    }

    var rewardVideoAd: Ad? = null

    override fun getAd(): Ad? = rewardVideoAd

    @Throws(JSONException::class)
    override fun requestAd() {
        RewardVideoAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(BigoSteps.mediationExt())
            .build()
            .loadAd(RewardVideoAdRequest.Builder().withSlotId(placementId).build())
    }

    /**
     * A load counts as cached only when the base class agrees and an ad has been stored.
     */
    override fun isAdCached() = super.isAdCached() && rewardVideoAd != null

    override fun showAd(activity: Activity) {
        val ad = rewardVideoAd
        // The type check also rejects null, so a disposed or never-loaded ad falls through to
        // onAdNotReadyToShow.
        if (ad is RewardVideoAd && !ad.isExpired) {
            ad.setAdInteractionListener(this)
            ad.show(activity)
        } else onAdNotReadyToShow()
    }

    /**
     * Receives whatever disposeAd passed to destroyMainThread; the safe cast ignores anything that
     * is not an Ad.
     */
    override fun onDestroyMainThread(target: Any) {
        (target as? Ad)?.destroy()
    }

    override fun disposeAd() {
        super.disposeAd()
        // The current reference is passed for destruction before the field is cleared, because
        // clearing it first would pass null.
        destroyMainThread(rewardVideoAd)
        rewardVideoAd = null
    }

    override fun onError(error: AdError) {
        BigoSteps.reportLoadError(this, error)
    }

    override fun onAdUserEarnedReward(ad: Ad?) {
    }

    override fun onAdLoaded(ad: RewardVideoAd) {
        // The creative id is recorded before onAdLoaded so the base class already has it when the
        // load is signalled.
        setCreativeIdentifier(ad.creativeId)
        rewardVideoAd = ad
        onAdLoaded()
    }

    override fun onAdError(error: AdError) {
        // Code 1003 is wrapped as an Error and every other code as an Exception; both carry the
        // SDK message.
        onAdFailedToShow(if (error.code == 1003) Error(error.message) else Exception(error.message))
    }

    override fun onAdImpression(ad: Ad?) {
    }

    override fun onAdClicked(ad: Ad?) {
    }

    override fun onAdOpened(ad: Ad?) {
    }

    override fun onAdClosed(ad: Ad?) {
    }
}
