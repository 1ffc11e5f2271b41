/*
 * Connects an object in native engine code to an ad mediation SDK: the constructor reads settings
 * from a Bundle, configures the SDK on the UI thread and obtains an AdsManager, and the engine
 * then drives it through loadAd, displayAd, isAdEnabled and setAdEnabled using integer type codes.
 * Events travel back the other way: the init result, load results and each show callback go to the
 * external native functions along with cppObjectPointer. manager is lateinit and is set inside the
 * constructor's UI-thread block, and onCASInitialized replaces it with the manager from an
 * error-free result. Only the interstitial (0) and rewarded (1) codes are acted on.
 */
package com.prilarex.admediator

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.android.billingclient.api.DisabledAdsManager
import com.applovin.exoplayer2.e.c0_2
import com.applovin.impl.sdk.DebugModeNotifier
import com.prilarex.core.BlitzActivity
import com.velvovik.adapters.AudienceNetworkSettings
import com.velvovik.internal.impl.ManagerBuilderImpl
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.mediation.ContextService
import com.velvovik.internal.services.Services
import com.cleversolutions.ads.AdType
import api.AdsManager
import api.InitResult
import api.InitializationListener
import api.LoadCallback
import core.NetworkSettings
import java.lang.ref.WeakReference

class CleverAdsBackend(
    activityObject: Any,
    private val cppObjectPointer: Long,
    props: Bundle
) : LoadCallback, InitializationListener {
    /**
     * The cast throws ClassCastException at construction if the caller passes anything other than
     * a BlitzActivity.
     */
    private val activity: BlitzActivity = activityObject as BlitzActivity
    private lateinit var manager: AdsManager

    class AdImpression {
        @JvmField var adType: Int=0
        @JvmField var network: String?=null
        @JvmField var identifier: String?=null
        @JvmField var cpm: Double=0.0
        @JvmField var priceAccuracy: Int = 0;
        @JvmField var versionInfo: String?=null;
        @JvmField var creativeIdentifier: String?=null;
        @JvmField var impressionDepth: Int=0
        @JvmField var lifetimeRevenue: Double=0.0
    }

    /**
     * One handler is created per show call and carries the engine's type code, so every callback
     * reports the code the engine asked to display.
     */
    class AdDisplayHandler(private val backend: CleverAdsBackend, private val adType: Int) : api.AdCallback {
        override fun onClosed() {
            nativeOnClosed(backend.cppObjectPointer, adType);
        }

        override fun onClicked() {
            nativeOnClicked(backend.cppObjectPointer, adType);
        }

        override fun onShowFailed(message: String) {
            nativeOnShowFailed(backend.cppObjectPointer, adType, message);
        }

        override fun onShown(info: api.AdStatus) {
            val adImpression = AdImpression();

            // This field comes from the SDK's info object, separately from the engine code the
            // handler passes alongside it in nativeOnShown.
            adImpression.adType = info.getAdType().e()
            adImpression.network = info.getNetwork()
            // CPM is a price per thousand impressions, so dividing by 1000 gives the value of this
            // single impression, e.g. cpm 2.5 becomes 0.0025.
            adImpression.cpm = info.cpm/1000.0
            adImpression.priceAccuracy = info.getPriceAccuracy()
            adImpression.versionInfo = info.getVersionInfo()
            adImpression.creativeIdentifier = info.getCreativeIdentifier()
            adImpression.identifier = info.getIdentifier()
            adImpression.impressionDepth = info.getImpressionDepth()
            adImpression.lifetimeRevenue = info.getLifetimeRevenue()

            nativeOnShown(backend.cppObjectPointer, adType, adImpression);
        }

        override fun onComplete() {
            nativeOnComplete(backend.cppObjectPointer, adType);
        }


    }

    init {
        // A missing ID becomes the empty string: in test mode it is later replaced by "demo",
        // otherwise initialization reports a failure.
        val casId = props.getString("android.cas_id", "")
        val testAdMode = props.getBoolean("test_mode", false)
        val debugMode = props.getBoolean("debug_mode", false)
        val manualLoadMode = props.getBoolean("manual_ad_load", false)
        // No default here, so an absent key gives null.
        val dataProcessingOption = props.getString("android.data_processing_option");

        // A null or empty option passes an empty array; any other value passes a one-element
        // array.
        AudienceNetworkSettings.setDataProcessingOptions(if (!dataProcessingOption.isNullOrEmpty()) arrayOf(dataProcessingOption) else arrayOf());

        Log.i("BLITZ", String.format("ADMEDIATOR: CleverAdsBackend: ctor: cas_id=%s test_ad_mode=%s debug_mode=%s manual_ad_loading=%s dataProcessingOption=%s", casId, testAdMode, debugMode, manualLoadMode, dataProcessingOption))

        // Blocks until the UI thread has run the setup, so manager is assigned before the
        // constructor returns, except where a ManagerImpl is created and the later onCASInitialized call
        // supplies result.manager.
        activity.runOnUiThreadAndWait {
            val adsSettings = NetworkSettings.settings

            // Adapters are notified on a background thread only when the flag actually changes.
            if (Services.debugMode != debugMode) {
                Services.debugMode = debugMode
                com.velvovik.sdk.base.ThreadUtils.runOnBackground(DebugModeNotifier.notifyAdapters)
            }
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: " + "Debug Verbose logs = " + debugMode)
            }

            // 5 is the manual loading mode, 2 the automatic one
            val loadingMode = if (manualLoadMode) 5 else 2
            adsSettings.loadingMode = loadingMode
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: " + "Loading mode = " + (if (loadingMode == 5) "Manual" else c0_2.j("Auto cache ", loadingMode)))
            }

            // Collects the ID, the enabled type mask, the test flag and this backend for the
            // manager that is built or reused below.
            val initParams = ManagerBuilderImpl()
            initParams.managerId = casId
            val adTypes = arrayOf(AdType.Rewarded, AdType.Interstitial)
            // Combine the requested ad types into a flag mask
            initParams.enabledTypes = 0
            for (adType in adTypes) {
                initParams.enabledTypes = initParams.enabledTypes or adType.e()
            }
            initParams.testMode = testAdMode
            // Setting this object as backend makes it the receiver of onCASInitialized, and also
            // means the null check in the empty-ID branch does not throw.
            initParams.backend = this

            val application = activity.application

            val contextService = ContextService(application, activity)
            val context: Context = contextService.getContext()

            // Only the main process of the application may own the mediation manager
            var isMainProcess = true
            // If the lookup throws, or no entry matches this pid, isMainProcess stays true and the
            // main-process path is taken.
            try {
                val myPid = android.os.Process.myPid()
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                for (processInfo in activityManager.runningAppProcesses) {
                    if (processInfo.pid == myPid) {
                        // The main process is named after the package, so a process named with a
                        // suffix such as ":service" counts as secondary.
                        isMainProcess = context.packageName == processInfo.processName
                        break
                    }
                }
            } catch (e: Throwable) {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(e, "Check main process error:: ", e)
            }

            val newManager: AdsManager
            if (!isMainProcess) {
                Log.d("CAS.AI", "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only.")
                // Debug logging is switched off for the secondary process.
                Services.debugMode = false
                try {
                    DisabledAdsManager.requireAdapter("Yandex").initMainFromSecondProcess(context)
                } catch (e: NoClassDefFoundError) {
                    // Yandex library is not present
                } catch (e: ClassNotFoundException) {
                    // Yandex library is not present
                } catch (e: Throwable) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(e, "Init second process: ", e)
                }
                // A secondary process gets an DisabledAdsManager built from the ID and never registers the context
                // service with Services.
                newManager = DisabledAdsManager(initParams.managerId)
            } else {
                initParams.contextService = contextService
                Services.contextService = contextService
                // An empty ID outside test mode yields a disabled "Invalid" manager; in test mode
                // it becomes "demo" and initialization continues.
                if (initParams.managerId.isEmpty()) {
                    if (!initParams.testMode) {
                        Log.e("CAS.AI", "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application.")
                        if (initParams.backend == null) {
                            throw RuntimeException("The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application.")
                        }
                        val invalidManager = DisabledAdsManager("Invalid")
                        // The failure is reported synchronously, so the engine receives its init
                        // callback before this constructor has returned.
                        initParams.backend?.onCASInitialized(InitResult("Not registered ID", invalidManager))
                        // onCASInitialized assigns manager only for an error-free result, so it is
                        // set directly here before leaving the block.
                        manager = invalidManager
                        return@runOnUiThreadAndWait
                    }
                    initParams.managerId = "demo"
                }

                // Reuse a manager already created for the same ID
                val reference = Services.managers[initParams.managerId] as WeakReference<*>?
                val existingManager = reference?.get() as ManagerImpl?
                if (existingManager != null) {
                    if (Services.debugMode) {
                        Log.d("CAS.AI", "MediationManager with ID " + initParams.managerId + " already initialized")
                    }
                    val listener = initParams.backend
                    if (listener != null) {
                        // An initialized manager answers at once with a new session; otherwise the
                        // listener is queued until its initialization completes.
                        if (existingManager.initialized) {
                            listener.onCASInitialized(existingManager.createSession())
                        } else {
                            existingManager.pendingCallbacks.addListener(listener)
                        }
                    }
                    newManager = existingManager
                } else {
                    // A fresh manager is built from initParams, which carries this object as
                    // backend.
                    newManager = ManagerImpl(initParams)
                }
            }

            manager = newManager
        }
    }


    override fun onCASInitialized(result: InitResult) {
        val error = result.error
        if (error == null) {
            // On success the result's manager replaces the one from the constructor and this
            // object is added as a listener on it; on failure nothing is registered.
            manager = result.manager
            manager.getPendingActions().addListener(this)

            // The version reported to the engine is this fixed literal, not a value read from the
            // SDK.
            nativeOnSdkInitialized(cppObjectPointer, "3.5.1")
        } else {
            nativeOnSdkFailedToInit(cppObjectPointer, error)
        }
    }

    fun displayAd(adType: Int) {
        // The show is posted to the UI thread and this call does not wait; outcomes arrive through
        // the new AdDisplayHandler, and unknown codes do nothing.
        activity.runOnUiThread {
            if (adType == ADTYPE_INTERSTITIAL) {
                manager.showInterstitial(activity, AdDisplayHandler(this, adType));
            } else if (adType == ADTYPE_REWARDED) {
                manager.showRewarded(activity, AdDisplayHandler(this, adType));
            }
        }
    }

    /**
     * Nothing is returned; the engine learns the outcome only through onAdLoaded or
     * onAdFailedToLoad.
     */
    fun loadAd(adType: Int) {
        activity.runOnUiThread {
            if (adType == ADTYPE_INTERSTITIAL) {
                manager.loadInterstitial()
            } else if (adType == ADTYPE_REWARDED) {
                manager.loadRewarded()
            }
        }
    }

    /**
     * Unlike the other entry points, this reads manager on the calling thread; any code other than
     * 0 or 1 gives false.
     */
    fun isAdEnabled(adType: Int): Boolean {
        return if (adType == ADTYPE_INTERSTITIAL) {
            manager.isEnabled(AdType.Interstitial)
        } else if (adType == ADTYPE_REWARDED) {
            manager.isEnabled(AdType.Rewarded)
        } else {
            false
        }
    }

    /**
     * The change is posted, so an isAdEnabled call made straight after from another thread may
     * still see the old state.
     */
    fun setAdEnabled(adType: Int, enabled: Boolean) {
        activity.runOnUiThread {
            if (adType == ADTYPE_INTERSTITIAL) {
                manager.setEnabled(AdType.Interstitial, enabled)
            } else if (adType == ADTYPE_REWARDED) {
                manager.setEnabled(AdType.Rewarded, enabled)
            }
        }
    }

    /**
     * typeCode maps every type other than Rewarded to the interstitial code before it reaches the
     * engine.
     */
    override fun onAdFailedToLoad(adType: AdType, message: String?) {
        nativeOnAdFailedToLoad(cppObjectPointer, typeCode(adType), message)
    }

    /**
     * Converts the SDK type to the engine code with the same mapping as the failure path.
     */
    override fun onAdLoaded(adType: AdType) {
        nativeOnAdLoaded(cppObjectPointer, typeCode(adType))
    }

    /** The engine's code of an ad type, as loadAd and displayAd take it. */
    private fun typeCode(adType: AdType) = if (adType == AdType.Rewarded) ADTYPE_REWARDED else ADTYPE_INTERSTITIAL

    companion object {
        /**
         * These values must match the codes the engine passes to loadAd, displayAd and the enable
         * methods.
         */
        const val ADTYPE_REWARDED: Int = 1;
        const val ADTYPE_INTERSTITIAL: Int = 0;

        /**
         * Each external function needs its native implementation loaded before it is first
         * invoked, otherwise the call throws UnsatisfiedLinkError.
         */
        @JvmStatic external fun nativeOnSdkInitialized(cppObjectPointer: Long, version: String)
        @JvmStatic external fun nativeOnSdkFailedToInit(cppObjectPointer: Long, errorMessage: String?)
        @JvmStatic external fun nativeOnShown(cppObjectPointer: Long, adType: Int, adImpression: AdImpression?)
        @JvmStatic external fun nativeOnShowFailed(cppObjectPointer: Long, adType: Int, errorMessage: String?)
        @JvmStatic external fun nativeOnClicked(cppObjectPointer: Long, adType: Int)
        @JvmStatic external fun nativeOnComplete(cppObjectPointer: Long, adType: Int)
        @JvmStatic external fun nativeOnAdFailedToLoad(cppObjectPointer: Long, adType: Int, errorMessage: String?)
        @JvmStatic external fun nativeOnAdLoaded(cppObjectPointer: Long, adType: Int)
        @JvmStatic external fun nativeOnClosed(cppObjectPointer: Long, adType: Int)
    }
}
