/*
 * Runs SDK work packaged as a single task object that can go to an executor either as a Runnable
 * (run) or a Callable (call). The type field picks the target kind: 0 casts target to ManagerImpl,
 * while any other value casts it to MediationAgent and uses the agent branches. The action byte
 * then selects one case, with arg and extra carrying the case's inputs. The largest case
 * initializes a manager: it copies builder settings into shared Services state, sets session
 * flags, and then applies a cached, default, demo or freshly requested remote configuration.
 */
package com.velvovik.internal.impl

import adapters.AdapterNames
import api.AdCallback
import android.app.Activity
import android.util.Log
import com.velvovik.internal.ConfigRequest
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.content.BannerRefresher
import com.velvovik.internal.content.AdContentBase as BaseContentWrapper
import com.velvovik.internal.content.FullscreenShow as FullScreenContentWrapper
import com.velvovik.internal.mediation.BannerLoadQueue
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.internal.services.ReturnToAppAd
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.ThreadUtils
import com.cleversolutions.ads.AdType
import com.moloco.sdk.internal.publisher.s_2
import com.moloco.sdk.internal.scheduling.Scheduler
import config.ConfigStore
import core.NetworkSettings as CAS
import com.velvovik.mediation.MediationAdapter
import org.json.JSONObject
import testsuite.TestSuiteLauncher
import java.util.concurrent.Callable

/** Reads a system property: null where unset or unreadable. */
private object SystemPropertyReader {
    /**
     * The hidden android.os.SystemProperties.get is reached by reflection, and any failure,
     * including a failed cast, yields null. An unset property normally comes back as an empty
     * string, which is why callers treat "" and "." as unset.
     */
    fun read(key: String): String? = try {
        Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java).invoke(null, key) as String
    } catch (throwable: Throwable) {
        null
    }
}

/**
 * type is a var, so it can be changed after construction; run and call both check it for 0 before
 * every dispatch.
 */
class ActionTask(
    @JvmField val target: Any,
    @JvmField val action: Byte,
    @JvmField val arg: Any?,
    @JvmField val extra: Any?,
    // 0 for manager actions, 1 for mediation agent actions
    @JvmField var type: Int
) : Runnable, Callable<Any?> {

    constructor(target: ManagerImpl, action: Byte, arg: ManagerBuilderImpl? = null) :
        this(target, action, arg, null, 0)

    constructor(target: MediationAgent, action: Byte, arg: Any? = null) :
        this(target, action, arg, null, 1)

    /**
     * The action number space is shared, so the same byte can mean different things for manager
     * and agent tasks; for example 4 shows an ad here but reports a close in runAgent.
     */
    override fun run() {
        if (type != 0) {
            runAgent()
            return
        }
        when (action.toInt()) {
            // initialize the manager from its builder
            1 -> {
                val target = target as ManagerImpl
                val builder = arg as ManagerBuilderImpl

                val extras = builder.extras
                val metadata = Services.metadata
                // Builder extras are copied into the shared metadata before anything else, because
                // later steps read metadata back, for example testMediationData.
                if (!extras.isEmpty()) {
                    for (entry in extras.entries) {
                        metadata.put(entry.key, entry.value)
                    }
                }
                val options = builder.options
                if (options != null) {
                    Services.applyOptions(options)
                }

                val application = Services.contextHolder.application()
                // A replacement network monitor is built only when the current one reports no
                // connectivity object; a failure is logged and initialization goes on.
                if (Services.networkState.connectivity() == null) {
                    try {
                        Services.networkState = NetworkStateManager(application, ThreadUtils.backgroundHandler)
                    } catch (t: Throwable) {
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(
                            t,
                            "NetworkStateManager: ",
                            t
                        )
                    }
                }

                val flags = Services.flags
                // Bit 2 marks that the session flags were already worked out, so only the first
                // manager initialized in the process runs this block; later managers skip
                // test-device and debug-property handling.
                if ((flags and 2) != 2) {
                    Services.flags = flags or 2
                    val deviceInfo = Services.deviceInfo
                    val deviceId = deviceInfo.deviceId
                    if (deviceId != null) {
                        if (CAS.settings.testDeviceIDs.contains(deviceId)) {
                            Log.w("CAS.AI", "Test ads mode is activated because your device is listed for testing")
                            // 0xc sets bits 4 and 8 together, so a listed test device gets the
                            // same bit 4 that builder.testMode sets, plus bit 8.
                            Services.flags = Services.flags or 0xc
                        } else {
                            Log.i(
                                "CAS.AI",
                                "To get test ads on this device, set \nCAS.settings.testDeviceIDs = setOf(\"" +
                                    deviceInfo.deviceId + "\")"
                            )
                        }
                    }
                    if (builder.testMode) {
                        Services.flags = Services.flags or 4
                    }
                    if (Services.isTestMode()) {
                        Log.i("CAS.AI", "Test ads mode is applied to the session")
                    }
                    // Debug overrides are read only when this property equals exactly "1"; the
                    // whitelist, filter and test-suite properties are ignored otherwise.
                    if (SystemPropertyReader.read("debug.clever.ads.solutions.enabled") == "1") {
                        Log.w("CAS.AI", "Force debug mode by System property")
                        Services.flags = Services.flags or 0x10
                        Services.debugMode = true

                        var whitelist = SystemPropertyReader.read("debug.clever.ads.solutions.whitelist")
                        if (whitelist != null && (whitelist.isEmpty() || whitelist == ".")) {
                            whitelist = null
                        }
                        // a whitelist disables every other adapter, otherwise the filter lists the disabled ones
                        val disabledNames: List<String>? = if (whitelist != null) {
                            val names = AdapterNames.all().toMutableList()
                            names.removeAll(whitelist.split(','))
                            names
                        } else {
                            var filter = SystemPropertyReader.read("debug.clever.ads.solutions.filter")
                            if (filter != null && (filter.isEmpty() || filter == ".")) {
                                filter = null
                            }
                            filter?.split(',')
                        }
                        if (disabledNames != null) {
                            val registry = Services.adapterRegistry
                            for (name in disabledNames) {
                                Log.println(Log.WARN, "CAS.AI", "Adapter [$name] disabled by System property")
                                (registry.first as HashMap<String, MediationAdapter?>)[name] = null
                            }
                        }

                        var testSuit = SystemPropertyReader.read("debug.clever.ads.solutions.testsuit")
                        if (testSuit == null || testSuit.isEmpty() || testSuit == ".") {
                            testSuit = null
                        }
                        if (testSuit != null) {
                            // The value "cas" posts the launcher on the main thread after 2000 ms,
                            // and only when it resolved an activity class; any other value is
                            // stored under metadata key OpenTestSuit instead.
                            if (testSuit == "cas") {
                                val launcher = TestSuiteLauncher(target)
                                if (launcher.activityClass != null) {
                                    ThreadUtils.postOnMainDelayed(2000, launcher)
                                }
                            } else {
                                metadata["OpenTestSuit"] = testSuit
                            }
                        }
                    }
                }

                val appContext = Services.contextHolder.application().applicationContext
                val configKey = org.slf4j.helpers.c_2.configKey(target)
                // A cached configuration is preferred and the default one is used only when the
                // cache gives null; config can still be null after both calls.
                var config = ConfigStore.loadCached(appContext, configKey)
                if (config == null) {
                    config = ConfigStore.loadDefault(appContext, configKey)
                }

                if (Services.isTestMode()) {
                    if (Services.debugMode)
                        Log.println(
                            Log.DEBUG,
                            "CAS.AI",
                            "Initialization [DEMO] Ad configuration applied for Test only"
                        )
                    val testConfig = try {
                        Services.metadata["testMediationData"]
                    } catch (t: Throwable) {
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(
                            t,
                            "Get CAS Metadata: ",
                            t
                        )
                        null
                    }
                    // The demo configuration is parsed from testMediationData when that metadata
                    // is present and non-empty, otherwise it starts from an empty JSON object. A
                    // JSONObject parse error is not caught here and leaves run.
                    val demoData = if (testConfig != null && testConfig.isNotEmpty()) {
                        RemoteConfig(JSONObject(testConfig))
                    } else {
                        RemoteConfig(JSONObject())
                    }

                    if (demoData.appId == null) demoData.appId = "ca-app-pub-0000000000000000~0000000000"

                    // The demo data becomes the manager's configuration first, and any stored
                    // config is then merged into it.
                    target.remoteConfig = demoData
                    if (config != null) {
                        demoData.merge(config)
                    }

                    if (target.scheduler == null) target.scheduler = Scheduler()

                    // In test mode, a manager id without a dot is applied at once with no error
                    // and no network request; ids containing a dot go on to the request below.
                    if (!target.managerId.contains('.')) {
                        target.applyRemoteConfig(null, null)
                        return
                    }
                } else if (config != null) {
                    target.remoteConfig = config
                    // Outside test mode, only a config flagged as cached ends initialization here.
                    // A default config is kept as remoteConfig, but a fresh request is still sent.
                    if (config.cached) {
                        if (Services.debugMode)
                            Log.println(
                                Log.DEBUG,
                                "CAS.AI",
                                "Initialization: remote configuration applied from cache"
                            )
                        target.applyRemoteConfig(config, null)
                        return
                    }
                } else {
                    target.remoteConfig = RemoteConfig(JSONObject())
                }

                try {
                    val request = ConfigRequest(appContext, target)
                    try {
                        // POST is tried first. If building its body throws, the same request is
                        // switched to a GET whose query carries the manager id and
                        // ConfigRequest.hash of it, as long as the HTTP builder exists.
                        request.buildPostRequest(appContext, target.managerId, target.enabledAdTypes)
                    } catch (t: Throwable) {
                        Log.e(
                            "CAS.AI",
                            "Initialization. Invalid request body, try create GET request: " + t.javaClass.name,
                            t
                        )
                        val managerId = target.managerId
                        val httpBuilder = request.http.requestBuilder
                        if (httpBuilder != null) {
                            httpBuilder.url(
                                "https://config.example/Scr/cas.php?platform=0&bundle=" + managerId +
                                    "&hash=" + ConfigRequest.hash(managerId)
                            )
                            httpBuilder.method("GET", null)
                        }
                    }
                    request.run()
                } catch (t: Throwable) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(
                        t,
                        "Initialization. Invalid request body: ",
                        t
                    )
                    // Any throw from creating or running the request ends initialization with the
                    // stored config, which may be null, and the error text "Verification failed".
                    target.applyRemoteConfig(config, "Verification failed")
                }
            }
            // request an interstitial ad
            2 -> {
                (target as ManagerImpl).interstitialRequest.apply {
                    // A request in state 4 keeps that state, while any other state is reset to 0
                    // before requestAd is called.
                    if (state != 4) state = 0
                    requestAd()
                }
            }
            // request a rewarded ad
            3 -> {
                (target as ManagerImpl).rewardedRequest.apply {
                    if (state != 4) state = 0
                    requestAd()
                }
            }
            // show a fullscreen ad
            4 -> {
                (arg as FullScreenContentWrapper).showAd(extra as Activity)
            }
            // enable or disable an ad type
            7 -> {
                val target = target as ManagerImpl
                val adType = arg as AdType
                val enabled = extra as Boolean
                // Types are bits in enabledAdTypes. Example: with 1 enabled, enabling flag 4 gives
                // 5, saves it and requests a rewarded ad if needed, and disabling 4 again gives 5
                // and 4.inv(), which is 1. Only the enabling path writes preferences or starts
                // loads.
                val flag = adType.flag
                if (enabled) {
                    target.enabledAdTypes = target.enabledAdTypes or flag
                    s_2.saveEnabledTypes(s_2.adsPreferences(Services.contextHolder.application()), target.enabledAdTypes)
                    when (flag) {
                        // Flag 1 covers banners: every banner queue already in initUnits is asked
                        // to load again.
                        1 -> for (entry in target.initUnits.entries) {
                            entry.value.requestAd()
                        }
                        2 -> target.interstitialRequest.requestAdIfNeeded()
                        4 -> target.rewardedRequest.requestAdIfNeeded()
                    }
                } else {
                    target.enabledAdTypes = target.enabledAdTypes and flag.inv()
                }
            }
            // load a banner into its container
            11 -> {
                val target = target as ManagerImpl
                val container = arg as CASBannerInternal
                val content = extra as? BannerRefresher
                // Banner queues are keyed by container size, so containers of the same size share
                // one queue, and a new queue is created only for a size not seen before.
                val queue = target.initUnits[container.getSize()]
                if (queue != null) {
                    queue.bind(container, content)
                } else {
                    // Floors come from the remote config only once the manager is initialized;
                    // before that the queue gets an empty array.
                    val floors = if (target.initialized) target.remoteConfig.floors else FloatArray(0)
                    val newQueue = BannerLoadQueue(AdType.Banner, target.remoteConfig, floors, container.getSize())
                    newQueue.manager = target
                    if (target.initialized) {
                        // The size is saved to ad preferences only after initialization.
                        s_2.addBannerSizeFlags(
                            s_2.adsPreferences(Services.contextHolder.application()),
                            org.slf4j.helpers.c_2.bannerSizeFlag(container.getSize())
                        )
                    }
                    target.initUnits[container.getSize()] = newQueue
                    newQueue.bind(container, content)
                }
            }
            // create the 'Return to App' ad
            16 -> {
                // Only one 'Return to App' ad is held process-wide, so creating one replaces
                // whatever another manager installed.
                Services.returnToAppAd = ReturnToAppAd(target as ManagerImpl, arg as AdCallback)
            }
            // destroy the 'Return to App' ad owned by this manager
            17 -> {
                if (Services.returnToAppAd != null) {
                    val returnAd = Services.returnToAppAd
                    val owner = returnAd?.manager?.get()
                    // The shared ad is cleared when no owning manager is returned or the owner is
                    // this task's target, so one manager cannot remove another live manager's ad.
                    if (owner == null || owner == target) {
                        if (Services.debugMode) Log.d("CAS.AI", "Destroy Return to App Ad")
                        Services.returnToAppAd = null
                    }
                }
            }
            // skip the next 'Return to App' ad
            18 -> {
                Services.returnToAppAd?.let {
                    // This only sets a flag on an existing ad; nothing happens when no ad is
                    // installed.
                    it.discardNext = true
                    if (Services.debugMode) Log.d("CAS.AI", "The next 'Return to App' ad will be skip")
                }
            }
            19 -> {
                (target as ManagerImpl).completeInitialization()
            }
        }
    }

    /**
     * Every agent branch catches its own exceptions and reports them through the agent's warning.
     * An action number without a branch does nothing.
     */
    private fun runAgent() {
        when (action.toInt()) {
            0 -> {
                try {
                    (target as MediationAgent).onRequestSuccess()
                } catch (t: Throwable) {
                    (target as MediationAgent).warning("Action $action exception: $t")
                }
            }
            4 -> {
                try {
                    (arg as BaseContentWrapper).onAdClosed(target as MediationAgent)
                } catch (t: Throwable) {
                    (target as MediationAgent).warning("Action $action exception: $t")
                }
            }
            11 -> {
                try {
                    (target as MediationAgent).onRequestMainThread()
                } catch (t: Throwable) {
                    // If the main-thread request throws, the exception text is reported as a load
                    // failure, and if that report also throws, it is passed to warning.
                    try {
                        (target as MediationAgent).onAdFailedToLoad(t.toString(), 0, 360000)
                    } catch (t: Throwable) {
                        (target as MediationAgent).warning("Action $action exception: $t")
                    }
                }
            }
            12 -> {
                try {
                    (arg as BaseContentWrapper).onShowError(target as MediationAgent, extra as Throwable)
                } catch (t: Throwable) {
                    (target as MediationAgent).warning("Action $action exception: $t")
                }
            }
        }
    }

    /**
     * For agents only action 22 with a non-null arg does work, returning true after destroying
     * that content; everything else returns false. Manager tasks always return Unit.
     */
    override fun call(): Any? {
        if (type != 0) {
            val content = arg
            if (action.toInt() == 22 && content != null) {
                (target as MediationAgent).onDestroyMainThread(content)
                return true
            }
            return false
        }
        // notify the initialization listeners
        if (action.toInt() == 15) {
            val target = target as ManagerImpl

            val sessionData = target.createSession()
            val listeners = target.pendingCallbacks
            var node = listeners.delegate as ads.mediation.bridge.ListNode?
            while (node != null) {
                // The next node is read before the callback runs, so the walk goes on from the
                // saved link even if the listener changes the current node.
                val next = node.secondary as ads.mediation.bridge.ListNode?
                try {
                    (node.primary as api.InitializationListener).onCASInitialized(sessionData)
                } catch (t: Throwable) {
                    // A throwing listener is logged and does not stop the remaining listeners from
                    // being notified.
                    Log.e("CAS", "From event", t)
                }
                node = next
            }
            // Listeners are dropped after notification unless the session error is exactly
            // "Connection failed", in which case they stay queued and are notified again on a
            // later action 15.
            if (sessionData.error != "Connection failed") {
                listeners.delegate = null
            }
        }
        return Unit
    }
}
