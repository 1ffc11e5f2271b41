/*
 * Checks how the AppLovin SDK is set up, starts it, and keeps its settings in step with the
 * mediation layer. The SDK runs in one of two modes. When AppLovinHelper holds any ad unit ids it
 * uses the MAX mode with the current activity; otherwise it uses its own mode with the application
 * context. initMain applies privacy flags, checks for a conflicting manifest key, configures the
 * SDK and starts it. The result comes back through onSdkInitialized or an early onInitialized
 * error. The debug and mute handlers use the sdk field, so they need initMain to have assigned it
 * first.
 */
package com.velvovik.adapters.applovin

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.velvovik.mediation.PrivacySettings as PrivacySettingsImpl
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.PrivacySettings
import com.velvovik.mediation.ContextService as ActivityContextService
import kotlin.reflect.KClass

internal abstract class AppLovinAdapterBase(net: String) : MediationAdapter(net),
    AppLovinSdk.SdkInitializationListener {

    /**
     * Assigned only in initMain after the manifest key check passes, so reading it before then, or
     * after an early return, throws UninitializedPropertyAccessException.
     */
    lateinit var sdk: AppLovinSdk

    override val networkClass: KClass<out Any> get() = AppLovinFullscreenActivity::class
    override fun getAdapterVersion() = "13.0.1.0"
    override fun getRequiredVersion() = "13.0.1"
    override fun getVersionAndVerify(): String = AppLovinSdk.VERSION

    /**
     * If the manifest has no meta-data, metaData is null and the call throws; the catch only logs
     * it, and null is returned as if no error was found.
     */
    override fun getIntegrationError(context: Context): String? {
        try {
            val appContext = context.applicationContext
            val applicationInfo = appContext.packageManager.getApplicationInfo(
                appContext.packageName,
                PackageManager.GET_META_DATA
            )
            if (applicationInfo.metaData.containsKey("applovin.sdk.key")) {
                return "The AppLovin SDK was integrated incorrectly." +
                        "\nPlease remove <meta-data> with 'applovin.sdk.key' name from the AndroidManifest.xml."
            }
        } catch (e: Throwable) {
            warning(e.toString())
        }
        return null
    }

    /**
     * The checks run in order and the first match wins: for example, an 85-character id gives
     * "AppId is invalid" before COPPA is checked. A null COPPA answer does not block.
     */
    override fun getVerifyError(): String? {
        val appID = appID
        return if (appID.isEmpty()) "AppId is empty"
        else if (appID.length != 86) "AppId is invalid"
        else if ((privacySettings as PrivacySettingsImpl).isCoppaRestricted("AppLovin") == true)
            "Not allowed under COPPA restrictions"
        else null
    }

    /**
     * The configuration is ignored; any completed initialization is reported as success.
     */
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
        onInitialized()
    }

    override fun initMain() {
        // Ad unit ids are only registered when MAX mediation is used
        val isMAX = AppLovinHelper.adUnitIds.isNotEmpty()
        // MAX mode needs a live activity from the weak reference and throws
        // ActivityNotFoundException if it is gone.
        val context: ContextWrapper = if (isMAX) {
            (contextService as ActivityContextService).activityRef.get() as Activity?
                ?: throw ActivityNotFoundException()
        } else (contextService as ActivityContextService).application()

        // Privacy flags are set before getInstance and initialize, so the SDK starts with the
        // current consent values.
        onUserPrivacyChanged(privacySettings)

        val sdk = AppLovinSdk.getInstance(context)
        // A null or empty key passes; a key already set that differs from appID ends
        // initialization with an error and leaves sdk unassigned.
        if (!sdk.sdkKey.isNullOrEmpty()) {
            if (sdk.sdkKey != appID) {
                onInitialized("Invalid App Id in manifest." +
                        " Please remove <meta-data> with 'applovin.sdk.key' name from the AndroidManifest.xml.")
                return
            }
        }

        val sdkSettings = sdk.settings
        if (Services.isDebug) {
            sdkSettings.isVerboseLogging = true
        }
        if (userID.isNotEmpty()) {
            sdkSettings.userIdentifier = userID
        }
        sdkSettings.termsAndPrivacyPolicyFlowSettings.setEnabled(false)
        sdkSettings.isMuted = false
        sdkSettings.isCreativeDebuggerEnabled = false

        if (isMAX) {
            try {
                // A failed check is only logged and does not stop initialization.
                AppLovinHelper.verifyAutoInitProperty(sdk)
            } catch (e: Throwable) {
                warning(e.toString())
            }
        }
        this.sdk = sdk

        // MAX mode passes the registered ad unit ids; the other mode passes a plugin version equal
        // to getAdapterVersion.
        val initConfig = when {
            isMAX -> AppLovinSdkInitializationConfiguration
                .builder(appID, context)
                .setMediationProvider("max")
                .setAdUnitIds(AppLovinHelper.adUnitIds)
            else -> AppLovinSdkInitializationConfiguration
                .builder(appID, context)
                .setMediationProvider("cas")
                .setPluginVersion("13.0.1.0")
        }

        // Completion arrives asynchronously in onSdkInitialized, because this object is the
        // listener.
        sdk.initialize(initConfig.build(), this)
    }

    override fun onDebugModeChanged(enable: Boolean) {
        sdk.settings.isVerboseLogging = enable
    }

    override fun onMuteAdSoundsChanged(mute: Boolean) {
        sdk.settings.isMuted = mute
    }

    /**
     * The argument is not read; values come from the adapter's own privacySettings. A null value
     * skips its setter, so the SDK keeps what it had before.
     */
    override fun onUserPrivacyChanged(privacy: PrivacySettings) {
        val context = (contextService as ActivityContextService).application

        (privacySettings as PrivacySettingsImpl).hasUserConsent("AppLovin")?.let {
            AppLovinPrivacySettings.setHasUserConsent(it, context)
        }
        (privacySettings as PrivacySettingsImpl).isDoNotSell("AppLovin")?.let {
            AppLovinPrivacySettings.setDoNotSell(it, context)
        }
    }
}
