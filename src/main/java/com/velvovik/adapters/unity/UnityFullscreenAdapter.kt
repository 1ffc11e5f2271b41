/*
 * Loads and shows a Unity Ads placement full screen through the static UnityAds API, with this
 * adapter as both load and show listener. A request moves to the main thread, creates a random
 * creative identifier and loads with it as object id. showAd later passes the same identifier, so
 * it relies on a request having set it first. Load errors are mapped to numeric codes, and show
 * callbacks are turned into completed, closed or failed-to-show events.
 */
package com.velvovik.adapters.unity

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.ads.UnityAdsShowOptions
import java.util.UUID

internal class UnityFullscreenAdapter(placementId: String) : MediationAgent(placementId),
    IUnityAdsLoadListener, IUnityAdsShowListener {

    override fun onRequestMainThread() {
        setCreativeIdentifier(UUID.randomUUID().toString())
        val loadOptions = UnityAdsLoadOptions()
        loadOptions.objectId = getCreativeIdentifier()
        UnityAds.load(placementId, loadOptions, this)
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String?,
        error: UnityAds.UnityAdsLoadError?,
        message: String?
    ) {
        // INVALID_ARGUMENT keeps the SDK message with code 6, INITIALIZE_FAILED replaces it with a
        // fixed text, and a null or unlisted error falls to the message with code 0.
        when {
            error === UnityAds.UnityAdsLoadError.NO_FILL -> {
                onAdFailedToLoad(3)
            }
            error === UnityAds.UnityAdsLoadError.INVALID_ARGUMENT -> {
                onAdFailedToLoad(message, 6)
            }
            error === UnityAds.UnityAdsLoadError.INITIALIZE_FAILED -> {
                onAdFailedToLoad("Not initialized", 0)
            }
            error === UnityAds.UnityAdsLoadError.TIMEOUT -> {
                onAdFailedToLoad(2)
            }
            else -> {
                onAdFailedToLoad(message, 0)
            }
        }
    }

    override fun onUnityAdsShowComplete(
        placementId: String?,
        state: UnityAds.UnityAdsShowCompletionState?
    ) {
        if (state === UnityAds.UnityAdsShowCompletionState.COMPLETED)
            onAdCompleted()

        // Closed is reported for every completion state, coming after completed when the state is
        // COMPLETED.
        onAdClosed()
    }

    override fun onUnityAdsShowFailure(
        placementId: String?,
        error: UnityAds.UnityAdsShowError?,
        message: String?
    ) {
        // The callback carries its placement id, so failures for other placements are ignored.
        if (placementId != this.placementId) return

        when {
            // Missing details are dropped; no connection is reported as an Error and every other
            // failure, timeouts included, as an Exception.
            error == null || message == null -> return
            error === UnityAds.UnityAdsShowError.NO_CONNECTION -> {
                onAdFailedToShow(Error(message))
            }
            else -> {
                onAdFailedToShow(Exception(message))
            }
        }
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showAd(activity: Activity) {
        // A finishing activity fails the show at once without calling into the SDK.
        if (activity.isFinishing) {
            onAdFailedToShow(Error("Target activity is finishing"))
            return
        }

        val options = UnityAdsShowOptions()
        // Same identifier the load used, tying this show to that load.
        options.objectId = getCreativeIdentifier()
        UnityAds.show(activity, placementId, options, this)
    }
}
