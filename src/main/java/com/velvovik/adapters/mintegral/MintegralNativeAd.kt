/*
 * Maps a Mintegral Campaign onto the NativeAdBase fields once, at construction. It then supplies
 * an ad-choice view and a lazily built media view, and registers the host's clickable views with
 * the bid handler in prepareView. destroy unregisters those views, releases the handler and media
 * view, and clears campaign, handler and views. After that, the view factories return null and
 * prepareView throws.
 */
package com.velvovik.adapters.mintegral

import android.content.Context
import android.net.Uri
import android.view.View
import com.velvovik.mediation.NativeAdBase
import com.velvovik.sdk.nativead.CASNativeView
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.mbridge.msdk.widget.MBAdChoice
import java.util.ArrayList

internal class MintegralNativeAd(
    ad: Campaign,
    private var bidHandler: MBBidNativeHandler?,
    private val mediaListener: OnMBMediaViewListener
) : NativeAdBase() {

    init {
        title = ad.appName
        body = ad.appDesc
        callToAction = ad.adCall
        starRating = ad.rating
        // The rating count is shown in truncated thousands or millions: 999 gives null, 1500 gives
        // "1K", 999999 gives "999K" and 2500000 gives "2M".
        val adCount = ad.numberRating.toInt()
        disclaimer = when {
            adCount < 1000 -> null
            adCount < 1000000 -> (adCount/1000).toString() + "K"
            else -> (adCount/1000000).toString() + "M"
        }
        badgeText = null

        icon = ad.iconDrawable
        // Blank icon URLs, and the literal text "null", are skipped so that no bogus Uri is
        // parsed.
        if (!ad.iconUrl.isNullOrBlank() && ad.iconUrl != "null") {
            iconUri = Uri.parse(ad.iconUrl)
        }
        image = ad.bigDrawable
        if (!ad.imageUrl.isNullOrEmpty()) {
            imageUri = Uri.parse(ad.imageUrl)
        }
        // A CampaignEx has video only if its encoded video URL is non-blank and not "null", and
        // any other Campaign is treated as having video.
        hasVideo = if (ad is CampaignEx) !ad.videoUrlEncode.isNullOrBlank() && ad.videoUrlEncode != "null"
        else true
        // The store label is set only when the campaign names a package.
        if (!ad.packageName.isNullOrEmpty()) {
            store = "Google Play"
        }
        refreshInterval = 0
    }

    private var campaign: Campaign? = ad
    private var mediaView: MBMediaView? = null
    private var clickableViews: ArrayList<View>? = null

    override fun destroy() {
        val bidHandler = bidHandler
        // Unregistering happens only if prepareView stored clickable views, and the handler is
        // released and nulled so that a second destroy skips this block.
        if (bidHandler != null) {
            val views = clickableViews
            if (views != null) {
                campaign?.let { bidHandler.unregisterView(null, views, it) }
            }
            bidHandler.bidRelease()
            bidHandler.setAdListener(null)
            this.bidHandler = null
        }

        mediaView?.destory()
        mediaView = null
        clickableViews = null
        campaign = null
    }

    override fun createNativeView(context: Context): View? {
        // Returns null once destroy has cleared the campaign.
        return campaign?.let {
            MBAdChoice(context).apply {
                setCampaign(it)
            }
        }
    }

    override fun createImageView(context: Context): View? {
        // Built once, muted, and returned again on later calls; it stays null if the campaign has
        // been cleared.
        if (mediaView == null && campaign != null) {
            mediaView = MBMediaView(context).apply {
                setVideoSoundOnOff(false)
                setNativeAd(campaign)
                setOnMediaViewListener(mediaListener)
            }
        }
        return mediaView
    }

    override fun prepareView(view: CASNativeView) {
        val nativeAd = campaign
        val bidHandler = bidHandler
        // Preparing after destroy is rejected, since there is nothing left to register.
        if (nativeAd == null || bidHandler == null) throw UnsupportedOperationException()
        val clickableViews = view.clickableViews
        // Kept so that destroy can unregister the same views.
        this.clickableViews = clickableViews
        bidHandler.registerView(view, clickableViews, nativeAd)
    }
}
