/*
 * Wraps a Unity Ads banner for the mediation layer. A request moves to the main thread, builds a
 * BannerView sized from sizeId, tags the load with a fresh random creative identifier as its
 * object id, and starts loading with this adapter as listener. The view lives in bannerView and is
 * exposed through view. A load failure or disposeAd hands it to destroyMainThread and clears the
 * field, and onDestroyMainThread then calls destroy on it.
 */
package com.velvovik.adapters.unity

import android.view.View
import com.velvovik.mediation.BannerAdapter
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.util.UUID

internal class UnityBannerAdapter(placementId: String) : BannerAdapter(placementId),
    BannerView.IListener {

    private var bannerView: BannerView? = null

    override val view: View? get() = bannerView

    override fun onRequestMainThread() {
        // Size id 1 is leaderboard, 2 is medium rectangle, anything else is standard
        val size = when (sizeId) {
            1 -> UnityBannerSize.leaderboard
            2 -> UnityBannerSize(300, 250)
            else -> UnityBannerSize.standard
        }

        val banner =
            BannerView(findActivity(), placementId, size)
        // Stored before load starts so the failure callback and disposeAd can find this view and
        // destroy it.
        bannerView = banner
        banner.listener = this
        // A new identifier for every request, reused as the load's object id just below.
        setCreativeIdentifier(UUID.randomUUID().toString())
        val loadOptions = UnityAdsLoadOptions()
        loadOptions.objectId = getCreativeIdentifier()
        banner.load(loadOptions)
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun onBannerFailedToLoad(view: BannerView?, info: BannerErrorInfo?) {
        destroyMainThread(bannerView)
        bannerView = null
        // A null info becomes an unknown error, NO_FILL maps to code 3, and any other error keeps
        // the SDK message with code 0.
        when {
            info == null -> onAdFailedToLoad("Unknown error", 0)
            info.errorCode == BannerErrorCode.NO_FILL -> onAdFailedToLoad(3)
            else -> onAdFailedToLoad(info.errorMessage, 0)
        }
    }

    override fun onBannerLeftApplication(view: BannerView?) {

    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(bannerView)
        bannerView = null
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        (target as? BannerView)?.destroy()
    }
}
