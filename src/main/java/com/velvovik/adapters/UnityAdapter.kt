/*
 * Starts Unity Ads and builds its fullscreen and banner agents, with the adapter itself serving as
 * the SDK's initialization listener. initMain passes this, and the SDK then calls
 * onInitializationComplete or onInitializationFailed. Both end in onInitialized; the failure path
 * also passes Unity's message.
 */
package com.velvovik.adapters

import api.AdSize
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.velvovik.adapters.unity.UnityBannerAdapter
import com.velvovik.adapters.unity.UnityFullscreenAdapter
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent

/** Unity Ads: its game id is the settings' AppId; fullscreen and banner ads. */
class UnityAdapter : MediationAdapter("Unity"), IUnityAdsInitializationListener {
    override fun getAdapterVersion() = "4.12.0.0"
    override fun getRequiredVersion() = "4.12.0"
    override fun getVersionAndVerify(): String = UnityAds.getVersion()

    override fun prepareSettings(info: NetworkInfo2) {
        if (appID.isEmpty()) appID = info.appId
    }

    /**
     * The third argument is Unity's test-mode flag, and its value comes from isDemoAdMode().
     */
    override fun initMain() = UnityAds.initialize(contextService.application(), appID, isDemoAdMode(), this)

    override fun onInitializationComplete() = onInitialized()

    override fun onInitializationFailed(message: String) = onInitialized(message)

    /**
     * Interstitial and rewarded share UnityFullscreenAdapter and differ only in the settings key
     * they read.
     */
    override fun initInterstitial(info: NetworkInfo2): MediationAgent = UnityFullscreenAdapter(info.placement(2))

    override fun initRewarded(info: NetworkInfo2): MediationAgent = UnityFullscreenAdapter(info.placement(4))

    override fun initBanner(info: NetworkInfo2, size: AdSize): BannerAdapter = UnityBannerAdapter(info.placement(1))
}
