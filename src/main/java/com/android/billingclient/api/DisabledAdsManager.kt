package com.android.billingclient.api

import android.app.Activity
import api.AdCallback
import api.AdsManager
import app.webmessage.TaggedDelegate
import com.cleversolutions.ads.AdType
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAdapter
import org.slf4j.helpers.c_2

/**
 * The manager of an id the SDK cannot serve (an empty id, a second process): it loads and shows
 * nothing; each show fails at once.
 */
class DisabledAdsManager(private val id: String) : AdsManager {
    private val loadEvents = TaggedDelegate(24)

    override fun getManagerId() = id
    override fun getPendingActions() = loadEvents
    /**
     * No type is ever enabled, and setEnabled does not change that.
     */
    override fun isEnabled(type: AdType) = false
    override fun setEnabled(type: AdType, enabled: Boolean) {}
    override fun loadInterstitial() {}
    override fun loadRewarded() {}
    /**
     * The callback hears of the failure at once, on the caller's thread; a null callback hears
     * nothing.
     */
    override fun showInterstitial(activity: Activity, callback: AdCallback?) { callback?.onShowFailed(c_2.errorMessage(1002)) }
    override fun showRewarded(activity: Activity, callback: AdCallback) = callback.onShowFailed(c_2.errorMessage(1002))
    override fun destroy() {}
    override fun resume() {}

    companion object {
        /** The adapter of a network; throws ClassNotFoundException where the build has none. */
        @JvmStatic
        fun requireAdapter(net: String): MediationAdapter = Services.adapterRegistry.loadAdapter(net) ?: throw ClassNotFoundException(net)
    }
}
