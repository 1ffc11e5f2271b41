/*
 * Runs the initialization state machine that each network adapter extends: subclasses supply
 * initMain, version checks and the per-format init hooks, while this class tracks state,
 * errorMessage and the waiting listeners. Callers enter through initialize, which verifies and
 * then calls startInitialization; that method runs initMain, schedules InitRunnable timeout or
 * retry tasks, or parks the adapter while its network is locked. Results arrive through
 * onInitialized, onInitializeTimeout or a caught exception, and each sets state and calls
 * notifyInitialized.
 */
package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import api.AdSize
import api.AdsManager as MediationManager
import com.velvovik.internal.impl.AdsSettingsImpl as AdsSettings
import core.NetworkSettings as SettingsHolder
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.internal.mediation.NetworkInfo2 as AdInfo2
import com.velvovik.internal.services.Services
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.sdk.base.ThreadUtils
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider
import kotlin.reflect.KClass
import org.json.JSONException
import org.slf4j.helpers.c_2

public abstract class MediationAdapter(val net: String) {
    internal var errorMessage: String? = null

    /**
     * Listeners for the current attempt; null until the first add, and set back to null once a
     * final result is delivered.
     */
    internal var initListeners: ArrayList<MediationListener>? = null

    var appID = ""

    /**
     * Holds one of the STATE_ constants. Only WAIT_INIT, INITIALIZING and WAIT_OTHER_NET_INIT lead
     * to a new attempt; FAILED changes only through InitRunnable's restore branch.
     */
    internal var state = STATE_WAIT_INIT

    private val adTypeECPM = FloatArray(3)

    open val networkClass: KClass<*>
        get() = MediationAdapter::class

    val contextService: ContextService
        get() = Services.contextService

    val privacySettings: PrivacySettings
        get() = Services.privacy

    val userID: String
        get() = Services.userID

    val settings: AdsSettings
        get() = SettingsHolder.settings

    @Throws(JSONException::class)
    open fun initRewarded(info: AdInfo2): MediationAgent {
        throw NotImplementedError()
    }

    @Throws(JSONException::class)
    open fun initInterstitial(info: AdInfo2): MediationAgent {
        throw NotImplementedError()
    }

    @Throws(JSONException::class)
    open fun initBanner(info: AdInfo2, size: AdSize): BannerAdapter {
        throw NotImplementedError()
    }

    open fun initAppOpenAd(
        settings: String,
        manager: MediationManager
    ): AppOpenAdapter? {
        return null
    }

    @Throws(JSONException::class)
    open fun initBidding(
        type: Int,
        info: AdInfo2,
        size: AdSize?
    ): BidUnit? {
        return null
    }

    abstract fun getAdapterVersion(): String

    abstract fun getRequiredVersion(): String

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    abstract fun getVersionAndVerify(): String

    open fun getVerifyError(): String? = null

    abstract fun initMain()

    open fun initMainFromSecondProcess(context: Context) {}

    open fun onUserPrivacyChanged(privacy: PrivacySettings) {}

    open fun onDebugModeChanged(debugMode: Boolean) {}

    open fun onMuteAdSoundsChanged(mute: Boolean) {}

    @Throws(JSONException::class)
    open fun prepareSettings(info: AdInfo2) {}

    open fun isWaterfallAllowedWithBidding(): Boolean = false

    open fun isEarlyInit(): Boolean = false

    open fun isInitialized(): Boolean = state == STATE_INITIALIZED

    open fun onInitializeTimeout() {
        state = STATE_TIME_OUT
        errorMessage = "canceled by time out"
        Log.println(
            Log.ERROR,
            "CAS.AI",
            "Initialization [$net] canceled by time out"
        )
        notifyInitialized()
    }

    /**
     * Applies the result on a background thread after delayMillis, so state is unchanged when this
     * returns. A null error means INITIALIZED, anything else FAILED. Listeners are notified and
     * then dropped.
     */
    fun onInitialized(error: String? = null, delayMillis: Int = 10) {
        ThreadUtils.postOnBackgroundDelayed(delayMillis, Runnable {
            if (error == null) {
                state = STATE_INITIALIZED
                errorMessage = null
            } else {
                state = STATE_FAILED
                errorMessage = error
            }
            notifyInitialized()
            initListeners = null
        })
    }

    open fun migrateToMediation(
        network: String,
        adType: Int,
        info: AdInfo2
    ) {
        onUserPrivacyChanged(privacySettings)
    }

    open fun getIntegrationError(context: Context): String? = null

    open fun supportBidding(): Int = 1031

    open fun connectToOwnMediation(unit: BidUnit) {}

    fun getRemoteField(
        adType: Int,
        adSize: AdSize?,
        consent: Boolean,
        hasUserConsent: Boolean
    ): String? {
        return NetworkInfo2().getPlacementId(
            "rtb", adType, adSize, consent, hasUserConsent
        )
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getConstValue(className: String, constName: String): String {
        // Reads a static field by reflection, since get(null) needs a static member; returns an
        // empty string when the lookup or the value is null.
        return c_2.findClass(className)
            ?.getDeclaredField(constName)
            ?.get(null)
            ?.toString() ?: ""
    }

    fun log(message: String) {
        if (Services.debugMode) {
            Log.println(
                Log.DEBUG, "CAS.AI", "In [$net] $message"
            )
        }
    }

    fun warning(message: String) {
        Log.println(
            Log.WARN, "CAS.AI", "In [$net] $message"
        )
    }

    fun getMetaData(key: String): String? {
        return try {
            Services.metaData[key]
        } catch (e: Throwable) {
            ApplicationContextProvider.logError(e, "Get CAS Metadata: ", e)
            null
        }
    }

    fun isDemoAdMode(): Boolean {
        return Services.isDemoAdMode()
    }

    fun isAvoidAndroid8ANRAllowed(): Boolean {
        // Allowed only while bit 0 of Services.flags is clear: flags 6 gives 6 and 1 = 0, so it is
        // allowed; flags 3 gives 1, so it is not.
        return (Services.flags and 1) != 1
    }

    /**
     * The name is added even if already present, so a network locked twice stays locked after one
     * unlock.
     */
    fun lockInitializeNetwork(network: String) {
        val networks = Services.networks
        val locked = networks.lockedNetworks
        if (locked == null) {
            networks.lockedNetworks = arrayListOf(network)
        } else {
            locked.add(network)
        }
    }

    fun unlockInitializeNetwork(network: String) {
        val networks = Services.networks
        networks.lockedNetworks?.remove(network)
        // Only a cached adapter parked in WAIT_OTHER_NET_INIT is restarted; adapters in any other
        // state are left alone.
        val adapter = networks.adapters.getCachedAdapter(network)
        if (adapter != null && adapter.state == STATE_WAIT_OTHER_NET_INIT) {
            adapter.startInitialization()
        }
    }

    internal fun getAdTypeECPM(): FloatArray {
        return adTypeECPM
    }

    internal fun startInitialization() {
        // initialize and unlockInitializeNetwork set up this precondition. A retry passes it
        // because state became INITIALIZING before initMain threw.
        if (state != STATE_INITIALIZING && state != STATE_WAIT_OTHER_NET_INIT) return

        if (Services.networks.lockedNetworks?.contains(net) == true) {
            if (Services.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "Initialization [$net] Delayed init cause by locked another network"
                )
            }
            // Listeners see this waiting state but are kept, so they are notified again after the
            // restart.
            state = STATE_WAIT_OTHER_NET_INIT
            errorMessage = "Delayed init cause by locked another network"
            notifyInitialized()
            return
        }

        errorMessage = null
        state = STATE_INITIALIZING

        if (Services.debugMode) {
            Log.println(
                Log.DEBUG, "CAS.AI", "Initialization [$net] Begin"
            )
        }
        try {
            initMain()
            // onInitialized applies its result only after a delay, so state is usually still
            // INITIALIZING here even when success is reported synchronously; the delayed
            // InitRunnable(0) checks again before timing out.
            if (!isInitialized() && state == STATE_INITIALIZING) {
                ThreadUtils.postOnBackgroundDelayed(
                    15000,
                    InitRunnable(0, this)
                )
            }
        } catch (er: ActivityNotFoundException) {
            if (Services.debugMode) {
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    "Initialization [$net] Delayed to wait Activity"
                )
            }
            // Services.waitActivity gets the retry first; if it returns false, the same task is
            // posted again after 2 seconds.
            val call = InitRunnable(1, this)
            if (!Services.waitActivity(call)) {
                ThreadUtils.postOnBackgroundDelayed(2000, call)
            }
        } catch (th: Throwable) {
            state = STATE_FAILED
            // Missing SDK classes get a fixed message and no stack trace; other errors are logged
            // and keep their message, which may be null.
            errorMessage = if (th is NoClassDefFoundError || th is ClassNotFoundException) {
                "SDK Not Found"
            } else {
                Log.e(
                    "CAS.AI",
                    "Initialization [$net] failed: ${th.javaClass.name}",
                    th
                )
                th.message
            }
            notifyInitialized()
            initListeners = null
        }
    }

    /**
     * A request made during an attempt is queued; a WAIT_INIT adapter that passes verification
     * starts one; in every other case, including failed verification, the listener is answered at
     * once.
     */
    internal fun initialize(listener: MediationListener? = null) {
        if (isInitialized()) {
            state = STATE_INITIALIZED
            errorMessage = null
        }
        if (state == STATE_INITIALIZING) {
            if (listener != null) addListener(listener)
        } else if (state == STATE_WAIT_INIT && validateBeforeInit()) {
            if (listener != null) addListener(listener)
            state = STATE_INITIALIZING
            startInitialization()
        } else listener?.onMediationInitialized(this)
    }

    private fun addListener(listener: MediationListener) {
        val list = initListeners
        if (list == null) initListeners = arrayListOf(listener)
        else if (!list.contains(listener)) list.add(listener)
    }

    internal fun notifyInitialized() {
        initListeners?.forEach {
            it.onMediationInitialized(this)
        }
    }

    @Suppress("FunctionName")
    internal fun validateBeforeInit(): Boolean {
        val message = try {
            getVerifyError()
        } catch (e: Throwable) {
            e.toString()
        }
        if (message != null && message.isNotEmpty()) {
            Log.println(
                Log.ERROR, "CAS.AI", "Initialization [$net] Verification failed: $message"
            )
            state = STATE_FAILED
            errorMessage = message
            return false
        }
        return true
    }

    fun skipInitialize() {
        // Marks only a never-started adapter as initialized, without calling initMain or notifying
        // listeners.
        if (state == STATE_WAIT_INIT) {
            state = STATE_INITIALIZED
        }
    }

    companion object {
        internal const val STATE_INITIALIZED = 0
        internal const val STATE_WAIT_INIT = 1
        internal const val STATE_INITIALIZING = 2
        internal const val STATE_WAIT_OTHER_NET_INIT = 71
        internal const val STATE_FAILED = 52
        internal const val STATE_TIME_OUT = 40
    }
}
