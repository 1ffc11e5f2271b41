/*
 * Holds one ad manager's state: the enabled ad-type bit mask, the remote configuration, banner
 * load queues per size and the interstitial and rewarded controllers. The constructor registers
 * the manager weakly in Services under managerId and posts ActionTask code 1 to a background
 * thread. applyRemoteConfig stores a configuration, pushes its values into user info, timing
 * settings, analytics, privacy and consent flow, then calls completeInitialization. That method
 * raises adapter eCPM values, sets initialized and rebuilds the queues and controllers from the
 * applied configuration. Load, enable and show requests are handed to ActionTask instances on
 * background threads.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.content.Context
import android.util.Log
import ads.mediation.bridge.AdapterRegistry
import api.AdCallback
import api.AdSize
import api.AdsManager
import api.InitResult
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.content.FullscreenShow
import com.velvovik.internal.mediation.AdController
import com.velvovik.internal.mediation.BannerLoadQueue
import com.velvovik.internal.services.ServiceTask
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.ThreadUtils
import com.cleversolutions.ads.AdType
import com.moloco.sdk.internal.publisher.s_2
import com.moloco.sdk.internal.scheduling.Scheduler
import core.NetworkSettings
import app.webmessage.TaggedDelegate
import org.json.JSONObject
import com.velvovik.internal.lastpagead.LastPageContent
import com.velvovik.mediation.MediationAdapter
import org.slf4j.helpers.c_2
import task.dispatch.NativeAdLoadedTask
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlin.math.max

class ManagerImpl(builder: ManagerBuilderImpl) : AdsManager {

    /**
     * Set to true only after adapters are configured and early-init adapters are started, but
     * before the banner queues and fullscreen controllers are rebuilt.
     */
    @Volatile
    @JvmField
    var initialized = false

    @JvmField
    val managerId: String = builder.managerId

    /**
     * Hash of the last configuration passed in; applyRemoteConfig skips a call whose non-null hash
     * equals it.
     */
    @JvmField
    var configHash: String? = null

    /**
     * Starts empty. applyRemoteConfig replaces it, or merges into it in test mode, and
     * completeInitialization marks it applied.
     */
    @JvmField
    var remoteConfig = RemoteConfig(JSONObject())

    /**
     * Bit mask of enabled ad types: showAd needs bit 2, showRewarded needs bit 4, and isEnabled
     * checks the bits from AdType.a().
     */
    @JvmField
    var enabledAdTypes = builder.enabledTypes

    /**
     * Gets the builder's backend as a listener. When its delegate is set, ActionTask code 15 runs
     * blocking on the main thread after initialization or a failed connection.
     */
    @JvmField
    val pendingCallbacks = TaggedDelegate(24)

    @JvmField
    val pendingActions = TaggedDelegate(24)

    @JvmField
    var scheduler: Scheduler? = null

    /**
     * Replaced as a whole by completeInitialization, which copies each queue with the applied
     * configuration into a new map.
     */
    @JvmField
    var initUnits = HashMap<AdSize, BannerLoadQueue>()

    /** The app's own ad, shown when no network has one. */
    @JvmField
    var lastPageAd: LastPageContent? = null

    /**
     * Built with the empty initial configuration and no eCPM values. completeInitialization swaps
     * in a copy, so a show started earlier uses this instance.
     */
    @JvmField
    var interstitialRequest = AdController(AdType.Interstitial, remoteConfig, FloatArray(0), null)

    @JvmField
    var rewardedRequest = AdController(AdType.Rewarded, remoteConfig, FloatArray(0), null)

    /**
     * Both controllers and NetworkSettings point back to this manager, while Services.managers
     * holds it only through a WeakReference.
     */
    init {
        builder.backend?.let {
            pendingCallbacks.addListener(it)
        }
        interstitialRequest.manager = this
        rewardedRequest.manager = this
        NetworkSettings.manager = this
        Services.managers.put(managerId, WeakReference(this))
        ThreadUtils.postOnBackground(ActionTask(this, 1, builder))
    }

    fun completeInitialization() {
        val place = ActionTask(this, 19)
        // If Services.postIfNeeded takes ActionTask code 19, this call stops here; the rest runs
        // only when that call returns false.
        if (Services.postIfNeeded(place)) return

        if (Services.isTestMode()) {
            Log.println(
                Log.ERROR, "CAS.AI",
                "Initialization [3.9.9] complete in TEST AD MODE for enabled placements: " +
                        enabledAdTypes.toString(2) +
                        "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\nMake sure you replace these test ad mode to FALSE before publishing your app.\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            )
        } else {
            Log.println(
                Log.DEBUG, "CAS.AI",
                "Initialization [3.9.9] complete with id: " + managerId +
                        " for enabled placements: " + enabledAdTypes.toString(2) +
                        " in " + remoteConfig.country
            )
        }
        val config = remoteConfig
        config.applied = true
        val registry = Services.adapterRegistry
        var index = 0
        // Raise the adapter eCPM per ad type with the configured values
        for (info in config.networks) {
            // The index advances for every network, even one whose adapter fails to load, so it
            // stays aligned with the per-network positions in the eCPM arrays.
            val currentIndex = index++
            val adapter = registry.loadAdapter(info.network)
            if (adapter != null) {
                // Bits 0, 1 and 2 index both the adapter's eCPM array and the banner, interstitial
                // and rewarded arrays. A configured value can only raise the adapter's value: 1.5
                // against 2.0 keeps 2.0. An array shorter than the network list leaves later
                // adapters unchanged.
                for (bit in 0 until 3) {
                    (when (bit) {
                        0 -> config.bannerEcpm
                        1 -> config.interstitialEcpm
                        2 -> config.rewardedEcpm
                        else -> null
                    })?.let {
                        if (currentIndex < it.size) {
                            adapter.getAdTypeECPM()[bit] = max(it[currentIndex], adapter.getAdTypeECPM()[bit])
                        }
                    }
                }
                AdapterRegistry.configureAdapter(info, config, adapter)
            }
        }

        // Early-init adapters start only after every configured adapter has been set up; null
        // registry entries are skipped.
        for ((_, adapter) in registry.first as HashMap<String, MediationAdapter?>) {
            if (adapter?.isEarlyInit() == true) {
                adapter.initialize()
            }
        }

        initialized = true

        // Rebuild banner queues with the applied configuration
        val newInitUnits = HashMap<AdSize, BannerLoadQueue>(initUnits.size)
        var adaptiveDirty = 0
        for ((size, queue) in initUnits.entries) {
            // The c_2.bannerSizeFlag results are OR-combined over all sizes, so s_2.addBannerSizeFlags below runs at most once
            // and only when some size gives a nonzero value.
            adaptiveDirty = adaptiveDirty or c_2.bannerSizeFlag(size)
            newInitUnits[size] = queue.copyWithData(remoteConfig, remoteConfig.bannerEcpm)
        }
        initUnits = newInitUnits

        if (adaptiveDirty != 0) {
            s_2.addBannerSizeFlags(s_2.adsPreferences(Services.contextService.getContext()), adaptiveDirty)
        }

        // Rebuild fullscreen controllers with the applied configuration
        interstitialRequest = interstitialRequest.copy(remoteConfig, remoteConfig.interstitialEcpm)
        rewardedRequest = rewardedRequest.copy(remoteConfig, remoteConfig.rewardedEcpm)

        // Clean up parsed settings from adapter wrapper list
        for (adapter in remoteConfig.networks) {
            adapter.parsedSettings = null
        }

        if (pendingCallbacks.delegate != null) {
            ThreadUtils.runBlockingOnMain(0, ActionTask(this, 15))
        }
    }

    /**
     * Checks run in order. Disabled interstitials fail with error 1002, and a positive wait from
     * getInterstitialDelay fails with 2001; both failures call back synchronously. Otherwise a
     * FullscreenShow carrying retryIndex is posted as ActionTask code 4.
     */
    fun showAd(retryIndex: Int, activity: Activity, callback: AdCallback?) {
        if (enabledAdTypes and 2 != 2) {
            callback?.onShowFailed(c_2.errorMessage(1002))
            return
        }
        val openAd = FullscreenShow.activeInstance
        val waitInterval = androidx.appcompat.app.a_2.getInterstitialDelay()
        if (waitInterval > 0) {
            if (Services.debugMode) {
                Log.d(
                    "CAS.AI",
                    "Interstitial ad will be available in " + (waitInterval / 1000) + " seconds"
                )
            }
            callback?.onShowFailed(c_2.errorMessage(2001))
            return
        }
        val show = FullscreenShow(interstitialRequest, callback)
        show.retryIndex = retryIndex
        ThreadUtils.postOnBackground(ActionTask(this, 4, show, activity, 0))
    }

    /**
     * A null hash is never treated as a repeat. A null config with the hash "Connection failed"
     * only notifies pending callbacks and returns. A null config with any other new hash reapplies
     * the current remoteConfig.
     */
    fun applyRemoteConfig(config: RemoteConfig?, hash: String?) {
        if (hash != null && hash == configHash) {
            return
        }
        configHash = hash

        if (config != null) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization: apply new remote configuration")
            }
            // In test mode new values merge into the existing configuration; otherwise the object
            // is replaced.
            if (Services.isTestMode()) {
                remoteConfig.merge(config)
            } else {
                remoteConfig = config
            }
        } else if (hash == "Connection failed") {
            if (pendingCallbacks.delegate != null) {
                ThreadUtils.runBlockingOnMain(0, ActionTask(this, 15))
            }
            return
        }

        val settings = remoteConfig

        // A zero or negative timeout keeps the current Services value.
        if (settings.requestTimeout > 0) {
            Services.requestTimeout = settings.requestTimeout
        }

        // Apply user info
        val user = Services.userInfo
        settings.ip?.let {
            // A colon in the address sends it to ipv6; anything else goes to ipv4.
            if (it.contains(':')) {
                user.ipv6 = it
            } else {
                user.ipv4 = it
            }
        }
        // An explicit ISO3 code wins. Otherwise a non-empty country code is converted through
        // Locale, and a failed conversion stores null.
        settings.countryIso3?.let {
            user.countryIso3 = it
        } ?: settings.country?.let {
            if (it.length > 0) {
                var code3: String?
                try {
                    // Locale.getISO3Country throws MissingResourceException for codes without a
                    // three-letter form, which the catch logs.
                    code3 = Locale("en", it).isO3Country
                } catch (error: Throwable) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(
                        error, "Convert Country ISO code 2 to 3: ", error
                    )
                    code3 = null
                }
                user.countryIso3 = code3
            }
        }
        settings.segment?.let {
            user.segment = it
        }
        settings.cohort?.let {
            user.cohort = it
        }
        // Tags are added to existing sets, which are created on first use and never cleared here,
        // so tags from repeated configurations accumulate.
        settings.includedTags?.let {
            var s = user.includedTags
            if (s == null) {
                s = HashSet()
                user.includedTags = s
            }
            s.addAll(it)
        }
        settings.excludedTags?.let {
            var s = user.excludedTags
            if (s == null) {
                s = HashSet()
                user.excludedTags = s
            }
            s.addAll(it)
        }
        settings.customTags?.let {
            var s = user.customTags
            if (s == null) {
                s = HashSet()
                user.customTags = s
            }
            s.addAll(it)
        }
        // With no known IP, ServiceTask code 1 is submitted to the pool; a failure to submit is
        // logged, not thrown.
        if (user.ipv4 == null && user.ipv6 == null) {
            try {
                ThreadUtils.executeOnPool(ServiceTask(user, 1))
            } catch (error: Throwable) {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(
                    error, "Call public API to find global IP: ", error
                )
            }
        }

        // Apply ads timings
        val timeSettings = NetworkSettings.settings as AdsSettingsImpl
        val context: Context? = Services.contextService.application
        if (context != null) {
            try {
                val adsPrefs = context.getSharedPreferences(
                    "com.cleversolutions.ads.file", Context.MODE_PRIVATE
                )
                val editor = adsPrefs.edit()

                // -1 means unset; 0 and above overwrite the timing setting.
                if (settings.bannerRefreshInterval > -1) {
                    timeSettings.bannerRefreshInterval = settings.bannerRefreshInterval
                    if (Services.debugMode)
                        Log.println(
                            Log.DEBUG, "CAS.AI",
                            "AdsSettings [Remote Settings] Banner Ads refresh interval changed to " +
                                    settings.bannerRefreshInterval + " sec"
                        )
                }
                if (settings.interstitialInterval > -1) {
                    timeSettings.interstitialInterval = settings.interstitialInterval
                    if (Services.debugMode)
                        Log.println(
                            Log.DEBUG, "CAS.AI",
                            "AdsSettings [Remote Settings] Interstitial Ads interval changed to " +
                                    settings.interstitialInterval + " sec"
                        )
                }
                if (settings.trialAdFreeInterval > -1) {
                    timeSettings.trialAdFreeInterval = settings.trialAdFreeInterval
                    if (Services.debugMode)
                        Log.println(
                            Log.DEBUG, "CAS.AI",
                            "AdsSettings [Remote Settings] Trial Ad Free interval changed to " +
                                    settings.trialAdFreeInterval + " sec"
                        )
                }
                when {
                    // loadingMode flows the other way: a set value is saved to preferences, and an
                    // unset one is read back, defaulting to -1.
                    timeSettings.loadingMode > -1 -> editor.putInt("pref_load_mode", timeSettings.loadingMode)
                    else -> timeSettings.loadingMode = adsPrefs.getInt("pref_load_mode", -1)
                }

                // apply writes in the background; any exception in this block is logged and the
                // remaining steps still run.
                editor.apply()
            } catch (error: Throwable) {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(
                    error, "Edit CAS Prefs failed: ", error
                )
            }
        }

        // Apply analytics settings
        val analytics = Services.analytics
        // The mode is taken from the config only while it equals 4, and test mode then ORs in 8:
        // config mode 1 in test mode gives 9.
        if (analytics.mode == 4) {
            analytics.mode = settings.analyticsMode
            if (Services.isTestMode()) {
                analytics.mode = analytics.mode or 8
            }
        }
        // The percent becomes a skip rate: 25 gives 0.75. Values outside 0 to 100 leave the rate
        // unchanged.
        if (settings.analyticsPercent in 0..100) {
            analytics.skipRate = 1f - settings.analyticsPercent / 100f
        }
        settings.analyticsEndpoint?.let {
            analytics.reporter?.endpoint = it
        }
        analytics.update()

        // Apply privacy settings
        val privacy = Services.privacy
        settings.privacyPolicy?.let {
            if (Services.debugMode) {
                Log.d("CAS.AI", "Server apply privacy policy: $it")
            }
            privacy.privacyPolicy = it
        }
        settings.privacyFlags.let {
            // Bits 1 and 4 say whether the config sets consent and CCPA status, and bits 2 and 8
            // choose 1 over 2. Only a status that is still 0 changes: flags 3 give consent 1, and
            // flags 1 give 2.
            if (privacy.consentStatus == 0 && it and 1 == 1) {
                privacy.consentStatus = if (it and 2 == 2) 1 else 2
            }
            if (privacy.ccpaStatus == 0 && it and 4 == 4) {
                privacy.ccpaStatus = if (it and 8 == 8) 1 else 2
            }
        }

        // Apply consent flow settings
        val consentFlow = Services.consentFlow
        if (settings.consentFlowMode > -1) {
            consentFlow.showMode = settings.consentFlowMode
        }
        // The pending request is cleared before use, so a later configuration cannot act on it
        // again.
        val consentTemp = consentFlow.pendingRequest
        if (consentTemp != null) {
            consentFlow.pendingRequest = null
            // Apply Consent Flow logic
            if (consentTemp.showIfRequired) {
                // With showMode 0, the status becomes 5 or 4 from checkConsentRequired and is
                // reported at once. Any other mode presents the flow on the main thread through
                // NativeAdLoadedTask code 25.
                if (consentFlow.showMode == 0) {
                    val state = if (privacy.checkConsentRequired()) 5 else 4
                    consentFlow.status = state
                    consentFlow.notifyStatus(state)
                } else {
                    if (Services.isTestMode()) {
                        consentTemp.forceTesting = true
                    }
                    if (Services.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Presented automatically")
                    }
                    consentFlow.autoPresented = true
                    ThreadUtils.postOnMain(
                        NativeAdLoadedTask(25, consentFlow, consentTemp)
                    )
                }
            }
        }

        // Every path except the two early returns reaches this call, including a null config with
        // a new hash.
        completeInitialization()
    }

    /**
     * checkConsentRequired runs only when consent status is not 1 and the consent flow status is
     * 3. The result pairs the current hash with this manager.
     */
    fun createSession(): InitResult {
        val hash = configHash
        val countryCode = remoteConfig.country

        val consent = Services.privacy
        if (consent.consentStatus != 1 && Services.consentFlow.status == 3)
            if (consent.privacyPolicy != "ccpa") // is not CCPA privacy
                consent.checkConsentRequired()

        return InitResult(hash, this)
    }

    override fun getPendingActions(): TaggedDelegate = pendingActions

    override fun getManagerId(): String = managerId

    /**
     * Every bit of AdType.a() must be set in the mask.
     */
    override fun isEnabled(type: AdType): Boolean {
        val value = type.a()
        return enabledAdTypes and value == value
    }

    override fun setEnabled(type: AdType, enabled: Boolean) {
        if (Services.debugMode) {
            Log.v("CAS.AI", "Set enabled processing by user of type $type to $enabled")
        }
        // The mask is not changed here; ActionTask code 7 applies the change on a background
        // thread.
        ThreadUtils.runOnBackground(ActionTask(this, 7, type, enabled, 0))
    }

    override fun loadInterstitial() = ThreadUtils.runOnBackground(ActionTask(this, 2))

    override fun loadRewarded() = ThreadUtils.runOnBackground(ActionTask(this, 3))

    override fun showInterstitial(activity: Activity, callback: AdCallback?) =
        showAd(0, activity, callback)

    /**
     * Unlike showAd, there is no wait check and no retry index; when rewarded is disabled, it
     * fails with 1002.
     */
    override fun showRewarded(activity: Activity, callback: AdCallback) {
        if (enabledAdTypes and 4 != 4) {
            callback.onShowFailed(c_2.errorMessage(1002))
            return
        }
        val unit = FullscreenShow(rewardedRequest, callback)
        ThreadUtils.postOnBackground(ActionTask(this, 4, unit, activity, 0))
    }

    override fun destroy() {
        ThreadUtils.runOnBackground(ActionTask(this, 2))
    }

    override fun resume() {
        ThreadUtils.runOnBackground(ActionTask(this, 3))
    }
}
