/*
 * Gathers device, network, audio and WebView facts from an Android Context. Fixed properties are
 * wrapped in Lazy values that are computed on first read. Network type, UI mode and volume are
 * queried from system services on every call. User agent and WebView availability are kept in
 * volatile fields once known, so later calls skip the lookup. Several methods log failures through
 * LogModule.CORE and return a fallback value instead of throwing.
 */
package com.braviria.internal

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.net.ConnectivityManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.braviria.BraviriaParams
import java.lang.reflect.InvocationTargetException

internal class DeviceInfo(
    val context: Context,
    val idProviders: IdSupportChecker,
    val params: BraviriaParams,
) {
    /**
     * Each Lazy uses Kotlin's default synchronized mode, so its initializer runs once, on first
     * read, and the value is reused for the life of this object.
     */
    val osVersionLazy = lazy { android.os.Build.VERSION.RELEASE }
    val osLanguageLazy = lazy(LocaleLanguageProvider.instance)
    val timezoneLazy = lazy(TimeZoneOffsetProvider.instance)
    val modelLazy = lazy(DeviceNameProvider.instance)
    val manufacturerLazy = lazy(ManufacturerProvider.instance)
    /**
     * The provider is handed this DeviceInfo, but it runs only when the Lazy is first read, which
     * is after construction has finished.
     */
    val screenHeightLazy = lazy(ScreenHeightProvider(this))
    val screenWidthLazy = lazy(ScreenWidthProvider(this))
    val screenDensityLazy = lazy { context.resources.displayMetrics.density }
    val touchscreenLazy = lazy { context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) }
    /**
     * Yields an empty string when there is no TelephonyManager or it reports no operator name.
     */
    val operatorNameLazy = lazy { ContextCompat.getSystemService(context, android.telephony.TelephonyManager::class.java)?.networkOperatorName.orEmpty() }
    val operatorPlmnLazy = lazy(NetworkOperatorProvider(this))
    val rootedLazy = lazy(RootChecker.instance)

    @Volatile private var userAgent: String? = null
    @Volatile private var webViewAvailable: Boolean? = null

    fun getNetworkTypeName(): String {
        val networkType = getNetworkType()
        // Only mobile connections are graded, and every other network type returns "unknown_type"
        // at once.
        if (networkType != NetworkType.MOBILE.value) {
            return "unknown_type"
        }
        return try {
            val service = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A missing active network gives a null subtype, which falls to the else branch; for
            // example, subtype 13 maps to "4G" and subtype 20 maps to "5G".
            val subtype = service.activeNetworkInfo?.subtype
            when (subtype) {
                1, 2, 4, 7, 11, 16 -> "2G"
                3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> "3G"
                13, 18, 19 -> "4G"
                20 -> "5G"
                else -> "unknown_type"
            }
        } catch (e: Exception) {
            LogModule.CORE.log(CellConnectionTypeError(e))
            "unknown_type"
        }
    }

    fun getNetworkType(): Int {
        val service = ContextCompat.getSystemService(this.context, ConnectivityManager::class.java)
        // Without a ConnectivityManager the result is the NO_CONNECTION value, which
        // getNetworkTypeName treats like any other non-mobile type.
        return if (service != null) service.getNetworkType().value else NetworkType.NO_CONNECTION.value
    }

    fun getUiModeType(): Int {
        // For example, a uiMode of 0x24 masks to 4 and is returned unchanged; types 1 to 7 pass
        // through, and anything else, including 0, becomes 0.
        val uiMode = context.resources.configuration.uiMode
        // Only the UI mode type bits are considered
        return when (uiMode and Configuration.UI_MODE_TYPE_MASK) {
            1 -> {
                1
            }

            2 -> {
                2
            }

            3 -> {
                3
            }

            4 -> {
                4
            }

            5 -> {
                5
            }

            6 -> {
                6
            }

            7 -> {
                7
            }

            else -> {
                0
            }
        }
    }

    fun getVolumePercent(): Int {
        return try {
            // The !! turns a missing AudioManager into an exception, which is caught below so the
            // method reports 100.
            val service = ContextCompat.getSystemService(this.context, AudioManager::class.java)!!
            // A volume of 7 out of a maximum of 15 gives 7 / 15 * 100 = 46.67, which toInt
            // truncates to 46.
            val max = service.getStreamMaxVolume(3).toFloat()
            val volume = service.getStreamVolume(3)
            (volume / max * 100).toInt()
        } catch (e: Exception) {
            LogModule.CORE.logError(e, VolumeErrorMessage.instance)
            100
        }
    }

    fun getUserAgent(): String {
        // This is double-checked locking: the volatile read skips the lock once a value exists,
        // and the second read inside synchronized lets only one thread do the fetch.
        var userAgent = this.userAgent
        if (userAgent == null) {
            synchronized(this) {
                userAgent = this.userAgent
                if (userAgent == null) {
                    try {
                        userAgent = WebSettings.getDefaultUserAgent(context)
                        this.userAgent = userAgent
                    }
                    catch (t: Throwable) {
                        // A failure is not stored, so the next call tries again, and this call
                        // returns an empty string.
                        LogModule.CORE.logError(t, UserAgentErrorMessage.instance)
                    }
                }
            }
        }
        return userAgent ?: ""
    }

    fun isNetworkConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns true as soon as any network reports it is connected; an empty list, or one with
        // no connected network, gives false.
        val networks = manager.allNetworks
        for (network in networks) {
            val networkInfo = manager.getNetworkInfo(network)
            if (networkInfo != null && networkInfo.isConnected) {
                return true
            }
        }
        return false
    }

    fun isWebViewAvailable(): Boolean {
        var packageName: String?
        val existing = this.webViewAvailable
        // A stored result, whether true or false, answers every later call.
        if (existing is Boolean) {
            return existing
        }
        var packageInfo: PackageInfo? = WebView.getCurrentWebViewPackage()
        if (packageInfo == null) {
            // Ask the WebView update service for the current WebView package
            try {
                // When the public call returns null, a static method is found by reflection (hence
                // the null receiver) and its package name is resolved through PackageManager; each
                // caught failure leaves packageInfo null.
                val clazz = Class.forName("android.webkit.WebViewUpdateService")
                val method = clazz.getMethod("getCurrentWebViewPackageName")
                val result = method.invoke(null)
                val klass = (result as? String)?.let { context.packageManager.getPackageInfo(it, 0) }
                packageInfo = klass
            }
            catch (ignore: ClassNotFoundException) { }
            catch (ignore: IllegalAccessException) { }
            catch (ignore: InvocationTargetException) { }
            catch (ignore: NoSuchMethodException) { }
            catch (ignore: PackageManager.NameNotFoundException) { }
        }
        if (packageInfo != null) {
            packageName = packageInfo.packageName
        } else {
            packageName = null
        }
        // A non-empty package name settles the answer as true; otherwise CookieManager.getInstance
        // acts as a probe, and only an exception from it records false.
        if (packageName != null && packageName.length != 0) {
            this.webViewAvailable = true
            return true
        } else {
            return try {
                CookieManager.getInstance()
                webViewAvailable = true
                true
            } catch (e: Exception) {
                LogModule.CORE.logError(e, WebViewErrorMessage.instance)
                webViewAvailable = false
                false
            }
        }
    }
}
