/*
 * Connects the Braviria ad SDK to AppLovin MAX as a mediation adapter for rewarded and
 * interstitial ads. MAX calls initialize first, which starts the SDK through BraviriaMaxBridge
 * using the app_id server parameter. Each load method then checks that the SDK is ready and builds
 * an AdRequest from MAX's placement id and bid response. It hands the result to a load callback
 * that receives this adapter. The show methods use the ad held in the volatile rewardedAd or
 * interstitialAd field and attach a show listener before showing. onDestroy detaches those
 * listeners, releases the ads and clears the fields.
 */
package com.elneren.adapters.custom.braviria

import android.app.Activity
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk
import com.braviria.ads.AdRequest
import com.braviria.ads.InterstitialAd
import com.braviria.ads.RewardedAd
import com.braviria.internal.ads.AdSystem
import com.braviria.internal.utils.auctionId
import com.braviria.internal.utils.setBidResponse
import com.braviria.internal.utils.setInstanceName
import com.braviria.internal.utils.setMediationNetwork

/**
 * The MediationAdapter class for Braviria mediated in AppLovin.
 */
class BraviriaMediationAdapter(sdk: AppLovinSdk) : MediationAdapterBase(sdk), MaxRewardedAdapter,
    MaxInterstitialAdapter {

    /**
     * Identity hash of this adapter, put in every log line so messages from different adapter
     * instances can be told apart.
     */
    internal val refId = System.identityHashCode(this)
    /**
     * Placement ids from the latest load call, used only in log messages. Both are cleared by
     * onDestroy.
     */
    internal var rewardedInstanceId: String? = null
    internal var interstitialInstanceId: String? = null
    /**
     * Read from MAX's show calls and cleared in onDestroy, so it is volatile to keep writes from
     * other threads visible to them.
     */
    @Volatile
    internal var rewardedAd: RewardedAd? = null
    @Volatile
    internal var interstitialAd: InterstitialAd? = null
    /**
     * Set to true by onDestroy and never reset in this class.
     */
    @Volatile
    internal var isDestroyed = false

    override fun getAdapterVersion(): String {
        return "0.0.9"
    }

    override fun getSdkVersion(): String {
        return BraviriaMaxBridge.version
    }

    /**
     * Checks run in order and stop at the first failure. An SDK that is already initialized
     * reports success at once, before context or parameters are looked at, so later calls never
     * read app_id again.
     */
    override fun initialize(
        initParams: MaxAdapterInitializationParameters?,
        activity: Activity?,
        onCompletionListener: MaxAdapter.OnCompletionListener?
    ) {
        BraviriaMaxBridge.logError("[$refId] Initializing MediationAdapter", null)

        val braviria = BraviriaMaxBridge.adapter
        if (braviria.isInitialized()) {
            val logMessage = "[$refId] MediationAdapter is initialized"
            BraviriaMaxBridge.logError(logMessage, null)
            onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
            return
        }

        // Prefers the activity's application context and falls back to the one held by
        // MediationAdapterBase.
        val context = activity?.applicationContext ?: applicationContext
        if (context == null) {
            val logMessage = "[$refId] Couldn't initialize adapter, cause: context is null."
            BraviriaMaxBridge.logError(logMessage, null)
            onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, logMessage)
            return
        }

        BraviriaMaxBridge.logError(
            "[$refId] initParams: ${initParams?.toString()}",
            null
        )

        if (initParams == null) {
            val logMessage = "[$refId] Couldn't initialize adapter, cause: MaxAdapterInitializationParameters is null."
            BraviriaMaxBridge.logError(logMessage, null)
            onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, logMessage)
            return
        }

        val appId = initParams.serverParameters?.getString("app_id")
        // Covers both a missing serverParameters bundle and a missing or blank key, since either
        // leaves appId null or empty.
        if (appId.isNullOrEmpty()) {
            val logMessage =
                "[$refId] Couldn't initialize adapter, cause: app_id is null or empty."
            onCompletionListener?.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                logMessage
            )
            BraviriaMaxBridge.logError(logMessage, null)
            return
        }

        try {
            BraviriaMaxBridge.logError("[$refId] Start Apptimis SDK initializing", null)
            BraviriaMaxBridge.initialize(context, appId)
            // Status comes from isInitialized right after the call returns. If it is still false,
            // MAX gets NOT_INITIALIZED rather than a failure, and only a thrown exception gives
            // INITIALIZED_FAILURE.
            val status = if (braviria.isInitialized()) {
                MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS
            } else {
                MaxAdapter.InitializationStatus.NOT_INITIALIZED
            }
            val message = if (braviria.isInitialized()) "initialized" else "not initialized"

            onCompletionListener?.onCompletion(
                status,
                message
            )
        } catch (t: Exception) {
            val logMessage =
                "[$refId] Couldn't initialize Braviria SDK, cause: ${t.message}"
            BraviriaMaxBridge.logError(logMessage, t)
            onCompletionListener?.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                logMessage
            )
        }
    }

    /**
     * Failure order is SDK not ready (NOT_INITIALIZED), then null parameters, then a blank
     * placement id (both INVALID_CONFIGURATION). Success or failure of the load itself reaches the
     * listener through RewardedLoadCallback.
     */
    override fun loadRewardedAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxRewardedAdapterListener?
    ) {
        if (!BraviriaMaxBridge.adapter.isInitialized()) {
            val logMessage = "[$refId] Couldn't load RewardedAd, cause: Braviria SDK is not initialized yet."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onRewardedAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }
        if (parameters == null) {
            val logMessage = "[$refId] Couldn't load RewardedAd, cause: MaxAdapterResponseParameters is null."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        val instanceId = parameters.thirdPartyAdPlacementId
        // Stored before the emptiness check, so a rejected load still replaces the id shown in
        // later log lines.
        rewardedInstanceId = instanceId
        if (instanceId.isNullOrEmpty()) {
            val logMessage = "[$refId] Couldn't load RewardedAd, cause: instanceId is null or empty."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        // Tags the request with the MAX placement id as instance name and APPLOVIN as mediation
        // network, and passes on MAX's bid response.
        val request = AdRequest {
            setInstanceName(instanceId)
            setMediationNetwork(AdSystem.APPLOVIN)
            setBidResponse(parameters.bidResponse)
        }
        val logMessage = "[$refId] Loading RewardedAd $instanceId, waterfallId: ${request.auctionId}"
        BraviriaMaxBridge.logError(logMessage, null)
        RewardedAd.load(request, RewardedLoadCallback(this, instanceId, listener))
    }

    /**
     * Same checks, request and error codes as loadRewardedAd, with the result routed through
     * InterstitialLoadCallback.
     */
    override fun loadInterstitialAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxInterstitialAdapterListener?
    ) {
        if (!BraviriaMaxBridge.adapter.isInitialized()) {
            val logMessage = "[$refId] Couldn't load InterstitialAd, cause: Braviria SDK is not initialized yet."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onInterstitialAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }
        if (parameters == null) {
            val logMessage = "[$refId] Couldn't load InterstitialAd, cause: MaxAdapterResponseParameters is null."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        val instanceId = parameters.thirdPartyAdPlacementId
        interstitialInstanceId = instanceId
        if (instanceId.isNullOrEmpty()) {
            val logMessage = "[$refId] Couldn't load InterstitialAd, cause: instanceId is null or empty."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        val request = AdRequest {
            setInstanceName(instanceId)
            setMediationNetwork(AdSystem.APPLOVIN)
            setBidResponse(parameters.bidResponse)
        }
        val logMessage = "[$refId] Loading InterstitialAd $instanceId, waterfallId: ${request.auctionId}"
        BraviriaMaxBridge.logError(logMessage, null)
        InterstitialAd.load(request, InterstitialLoadCallback(this, instanceId, listener))
    }

    override fun onDestroy() {
        // The flag is raised before anything is released.
        isDestroyed = true
        BraviriaMaxBridge.logError("[$refId] onDestroy called", null)
        rewardedInstanceId = null
        interstitialInstanceId = null
        rewardedAd?.let {
            BraviriaMaxBridge.logError(
                "[$refId] Destroy RewardedAd: isReady - ${it.canShowAd()}",
                null
            )
            // The show listener is removed before release, so the released ad no longer refers to
            // this adapter or the MAX listener.
            it.setOnAdShowListener(null)
            it.release()
        }
        rewardedAd = null
        interstitialAd?.let {
            BraviriaMaxBridge.logError(
                "[$refId] Destroy InterstitialAd: isReady - ${it.canShowAd()}",
                null
            )
            it.setOnAdShowListener(null)
            it.release()
        }
        interstitialAd = null
    }

    /**
     * Tells MAX to call initialize on the UI thread.
     */
    override fun shouldInitializeOnUiThread(): Boolean {
        return true
    }

    override fun showRewardedAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxRewardedAdapterListener?
    ) {
        // Reads the volatile field once, so every check and the show call use the same ad even if
        // onDestroy clears the field meanwhile.
        val ad = rewardedAd
        if (ad == null) {
            val logMessage = "[$refId] Couldn't show RewardedAd $rewardedInstanceId, cause: ad is null."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onRewardedAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }
        // Failure order is no ad (NOT_INITIALIZED), ad not ready (NO_FILL), then no activity
        // (MISSING_ACTIVITY).
        if (!ad.canShowAd()) {
            val logMessage = "[$refId] Couldn't show RewardedAd $rewardedInstanceId, cause: there is not content."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onRewardedAdDisplayFailed(MaxAdapterError.NO_FILL)
            return
        }
        if (activity == null) {
            val logMessage = "[$refId] Couldn't show RewardedAd $rewardedInstanceId, cause: Activity is null."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onRewardedAdDisplayFailed(MaxAdapterError.MISSING_ACTIVITY)
            return
        }
        // A fresh listener is attached on every show, before show is called, so any callbacks
        // fired during show reach this call's MAX listener.
        ad.setOnAdShowListener(RewardedShowListener(listener, this))
        val logMessage = "[$refId] RewardedAd $rewardedInstanceId try to show content"
        BraviriaMaxBridge.logError(logMessage, null)
        ad.show(activity)
    }

    /**
     * Mirrors showRewardedAd: it uses the same snapshot of the field, the same checks and error
     * codes, and attaches the listener before showing.
     */
    override fun showInterstitialAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxInterstitialAdapterListener?
    ) {
        val ad = interstitialAd
        if (ad == null) {
            val logMessage = "[$refId] Couldn't show InterstitialAd $interstitialInstanceId, cause: ad is null."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onInterstitialAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }
        if (!ad.canShowAd()) {
            val logMessage = "[$refId] Couldn't show InterstitialAd $interstitialInstanceId, cause: there is not content."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onInterstitialAdDisplayFailed(MaxAdapterError.NO_FILL)
            return
        }
        if (activity == null) {
            val logMessage = "[$refId] Couldn't show InterstitialAd $interstitialInstanceId, cause: Activity is null."
            BraviriaMaxBridge.logError(logMessage, null)
            listener?.onInterstitialAdDisplayFailed(MaxAdapterError.MISSING_ACTIVITY)
            return
        }
        ad.setOnAdShowListener(InterstitialShowListener(listener, this))
        val logMessage = "[$refId] InterstitialAd $interstitialAd try to show content"
        BraviriaMaxBridge.logError(logMessage, null)
        ad.show(activity)
    }

}
