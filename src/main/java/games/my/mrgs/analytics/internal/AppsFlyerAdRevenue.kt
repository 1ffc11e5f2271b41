/*
 * Reports an ad impression's revenue to AppsFlyer and adds MRGS identifiers to it. logAdRevenue
 * first asks MRGSDevice for the OpenUDID and does all of its work inside that callback. There it
 * builds AFAdRevenueData with the mediation name mapped to an AppsFlyer enum, copies the caller's
 * extra data, and adds the user and device ids. It then moves four known keys to the end and
 * passes both objects to AppsFlyerLib.
 */
package games.my.mrgs.analytics.internal

import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import games.my.mrgs.MRGSDevice
import games.my.mrgs.MRGSLog
import games.my.mrgs.MRGSUsers

internal object AppsFlyerAdRevenue {

    fun logAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: String,
        currencyCode: String,
        revenue: Double,
        data: Map<String, Any>? = null
    ) {
        // Nothing is sent until this callback runs. Any Throwable inside it is logged and
        // swallowed, so a failure never reaches the caller.
        MRGSDevice.getInstance().getOpenUDID { deviceId ->
            try {
                val adRevenueData = AFAdRevenueData(
                    monetizationNetwork,
                    mediationNetwork.toMediationNetwork(),
                    currencyCode,
                    revenue
                )

                // The copy leaves the caller's map untouched and keeps its insertion order; a null
                // map starts as an empty ordered map.
                val customEventData = data?.toMutableMap() ?: LinkedHashMap<String, Any>()
                val currentUserId = MRGSUsers.getInstance().currentUserId
                if (!currentUserId.isNullOrEmpty()) {
                    // This overwrites any caller value stored under the same key; a null or empty
                    // user id adds nothing.
                    customEventData["mrgs_user_id"] = currentUserId
                }

                if (deviceId != null) {
                    customEventData["mrgs_device_id"] = deviceId
                }

                // re-insert these keys so they come last in the map
                customEventData.remove("country")?.let { customEventData["country"] = it }
                // Example: keys in the order country, source, ad_type become source, country,
                // ad_type. Absent keys are skipped, so the tail holds whichever of country,
                // ad_unit, ad_type and placement are present, in that order.
                customEventData.remove("ad_unit")?.let { customEventData["ad_unit"] = it }
                customEventData.remove("ad_type")?.let { customEventData["ad_type"] = it }
                customEventData.remove("placement")?.let { customEventData["placement"] = it }

                AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, customEventData)
            } catch (t: Throwable) {
                MRGSLog.error("MRGSAnalytics#logAdRevenue failed cause: $t")
            }
        }
    }

    private fun String.toMediationNetwork(): MediationNetwork {
        // Matching is exact and case-sensitive, so any other name, including "admost" in lower
        // case, falls back to CUSTOM_MEDIATION.
        return when (this) {
            "Admost" -> MediationNetwork.ADMOST
            "Tradplus" -> MediationNetwork.TRADPLUS
            "GoogleAdMob" -> MediationNetwork.GOOGLE_ADMOB
            "Appodeal" -> MediationNetwork.APPODEAL
            "ApplovinMax" -> MediationNetwork.APPLOVIN_MAX
            "IronSource" -> MediationNetwork.IRONSOURCE
            "Unity" -> MediationNetwork.UNITY
            "Topon" -> MediationNetwork.TOPON
            "Fyber" -> MediationNetwork.FYBER
            "ChartBoost" -> MediationNetwork.CHARTBOOST
            "Toponpte" -> MediationNetwork.TOPON_PTE
            "Yandex" -> MediationNetwork.YANDEX
            "DirectMonetization" -> MediationNetwork.DIRECT_MONETIZATION_NETWORK
            else -> MediationNetwork.CUSTOM_MEDIATION
        }
    }
}
