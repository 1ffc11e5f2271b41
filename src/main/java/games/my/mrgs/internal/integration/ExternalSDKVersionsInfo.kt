/*
 * Collects the version strings of third-party SDKs present in the app into an ordered map from
 * name to version, using reflection. A lazily created singleton holds a fixed list of SDK
 * descriptors. getExternalSdkVersions first asks AppsFlyer through its instance, then walks the
 * list, skipping classes that cannot be found. For each remaining SDK it reads either a static
 * method's result or a static version field. Any reflection failure or non-String result leaves
 * that SDK out of the map.
 */
package games.my.mrgs.internal.integration

import games.my.mrgs.internal.MRGSReflection

class ExternalSDKVersionsInfo private constructor() {
    private val externalSdkList = ArrayList<ExternalSdk>()

    init {
        // List order sets the map's order after AppsFlyer. A null method name means the version
        // comes from a static field instead.
        externalSdkList.add(ExternalSdk("AppCenter", APPCENTER_SDK_NAME, "getSdkVersion"))
        externalSdkList.add(ExternalSdk("Applovin", APPLOVIN_SDK_NAME, null))
        externalSdkList.add(ExternalSdk("IronSource", IRONSOURCE_SDK_NAME, "getSDKVersion"))
        // The replace turns the constant into "com.my.tracker.MyTracker".
        externalSdkList.add(ExternalSdk("MTracker", MY_TRACKER_SDK_NAME.replace("MT", "MyT"), null))
        externalSdkList.add(ExternalSdk("Firebase", FIREBASE_SDK_NAME, null))
        externalSdkList.add(ExternalSdk("Facebook", FACEBOOK_SDK_NAME, "getSdkVersion"))
    }

    private fun getSDKVersionFromField(s: String): String? {
        // Class names containing "BuildConfig", such as the Firebase entry, read VERSION_NAME, and
        // all others read VERSION.
        val versionFieldName = if (s.contains("BuildConfig")) "VERSION_NAME" else "VERSION"
        try {
            val version = MRGSReflection.getStaticField(s, versionFieldName)
            if (version is String) {
                return version.toString()
            }
        }
        catch (exception: Exception) {}
        return null
    }

    private fun getSDKVersionFromMethod(s: String, s1: String): String? {
        try {
            val obj = MRGSReflection.invokeStaticMethodWithResult(s, s1)
            if (obj is String) {
                return obj.toString()
            }
        }
        catch (exception: Exception) {}
        return null
    }

    private fun setAppsflyerVersion(map: MutableMap<String, String>) {
        if (!MRGSReflection.isClassExists(APPSFLYER_SDK_NAME)) {
            return
        }

        // A null instance ends the lookup without adding an entry.
        val appsFlyer = MRGSReflection.invokeStaticMethodWithResult(APPSFLYER_SDK_NAME, "getInstance") ?: return

        try {
            val result = MRGSReflection.invokeDynamicMethod(appsFlyer, "getSdkVersion")
            if (result is String) {
                // Only the second space-separated token is kept, so "X 1.2.3 extra" stores
                // "1.2.3". A single-token result adds nothing.
                val split = result.toString().split(" ").toTypedArray()
                if (split.size >= 2) {
                    map["AppsFlyer"] = split[1]
                }
            }
        }
        catch (exception: Exception) {}
    }

    fun getExternalSdkVersions(): Map<String, String> {
        // LinkedHashMap keeps insertion order, so AppsFlyer comes first when present.
        val map = LinkedHashMap<String, String>()

        setAppsflyerVersion(map)

        for (sdk in externalSdkList) {
            if (!MRGSReflection.isClassExists(sdk.sdkClassName)) {
                continue
            }
            val sdkVersionFromField = if (sdk.sdkMethodName == null) {
                getSDKVersionFromField(sdk.sdkClassName)
            } else {
                // The non-null assertion holds because this branch runs only when sdkMethodName is
                // set.
                getSDKVersionFromMethod(sdk.sdkClassName, sdk.sdkMethodName!!)
            }
            sdkVersionFromField?.let {
                map[sdk.sdkName] = it
            }
        }
        return map
    }

    data class ExternalSdk(val sdkName: String,
                           val sdkClassName: String,
                           val sdkMethodName: String?)

    companion object {

        private const val TAG = "ExternalSDKVersionsInfo"
        private const val APPLOVIN_SDK_NAME = "com.applovin.sdk.AppLovinSdk"
        private const val MY_TRACKER_SDK_NAME = "com.my.tracker.MTracker"
        private const val APPSFLYER_SDK_NAME = "com.appsflyer" + '.' + "AppsFlyer" + "Lib"
        private const val IRONSOURCE_SDK_NAME = "com.ironsource.mediationsdk.utils" + '.' + "Iron" + "Source" + "Utils"
        private const val FIREBASE_SDK_NAME = "com.google.firebase" + '.' + "B" + "uild" + "Config"
        private const val FACEBOOK_SDK_NAME = "com.facebook" + '.' + "FacebookSdk"
        private const val APPCENTER_SDK_NAME = "com.microsoft.appcenter" + '.' + "AppCenter"

        @Volatile
        private var instance: ExternalSDKVersionsInfo? = null

        @JvmStatic
        fun getInstance(): ExternalSDKVersionsInfo? {
            // Double-checked lazy creation under the class lock. The returned instance is never
            // null, even though the return type is nullable.
            return instance ?: synchronized(ExternalSDKVersionsInfo::class.java) {
                if (instance == null) {
                    instance = ExternalSDKVersionsInfo()
                }
                return@synchronized instance
            }
        }
    }
}
