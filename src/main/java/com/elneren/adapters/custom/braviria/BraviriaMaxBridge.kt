/*
 * Connects AppLovin MAX revenue events to a Braviria mediation adapter through a single shared
 * object. One adapter is built when the object is first used, and its version and logger are
 * exposed through `version` and `logError`. `initialize` stores the AppLovin communicator and
 * initializes the adapter at most once, using double-checked locking. As a communicator subscriber
 * with id "braviria", `onMessageReceived` turns "max_revenue_events" messages into revenue tracked
 * under "applovin_view". The adapter itself triggers impression listening through the callback
 * registered when it is built.
 */
package com.elneren.adapters.custom.braviria

import android.content.Context
import com.applovin.communicator.AppLovinCommunicator
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.communicator.AppLovinCommunicatorSubscriber
import com.braviria.internal.mediation.MediationAdapter
import java.util.concurrent.atomic.AtomicBoolean

object BraviriaMaxBridge : AppLovinCommunicatorSubscriber {
    val version: String

    val started = AtomicBoolean(false)
    /**
     * The activator is registered at construction, so the adapter, not this object, decides when
     * onActivateImpressionListening runs.
     */
    internal val adapter = MediationAdapter.newAdapter().apply {
        setImpressionListeningActivator(::onActivateImpressionListening)
    }
    internal var communicator: AppLovinCommunicator? = null

    init {
        // This init block comes after the adapter initializer, and initializers run in declaration
        // order, so the adapter already exists when its version is read.
        version = adapter.version
    }

    /**
     * Every message gets the "BraviriaMaxAdapter " prefix; callers pass a null error for plain
     * status lines.
     */
    @JvmStatic
    fun logError(text: String, error: Throwable?) = adapter.log("BraviriaMaxAdapter $text", error)

    fun initialize(
        context: Context,
        appKey: String
    ) {
        // This check skips the lock once setup is done; the repeated check under the lock stops a
        // caller that waited on the lock from initializing again.
        if (adapter.isInitialized) {
            return
        }

        synchronized(this) {
            if (!adapter.isInitialized) {
                // The communicator is stored here; the bridge subscribes to it once the config
                // asks for impressions (onActivateImpressionListening).
                communicator = AppLovinCommunicator.getInstance(context)
                adapter.initialize(context, appKey)
            }
        }
    }

    override fun getCommunicatorId() = "braviria"

    override fun onMessageReceived(message: AppLovinCommunicatorMessage?) {
        // Messages with other topics or no data are dropped silently, as are all messages that
        // arrive before the adapter is initialized.
        if (adapter.isInitialized && message != null && message.topic == "max_revenue_events" && message.messageData != null) {
            val messageData = message.messageData
            // Currency is always "USD", and "revenue" is sent both as the amount and as
            // revenueSum; absent string keys become empty strings through the given defaults.
            adapter.trackRevenue(
                "applovin_view",
                messageData.getDouble("revenue"),
                mapOf(
                    "currency" to "USD",
                    "mediationNetwork" to "applovin",
                    "id" to messageData.getString("id", ""),
                    "idCreative" to messageData.getLong("creative_id"),
                    "idMaxAdUnit" to messageData.getString("max_ad_unit_id", ""),
                    "thirdPartyPlacement" to messageData.getString("third_party_ad_placement_id", ""),
                    "networkName" to messageData.getString("network_name", ""),
                    "networkPlacement" to messageData.getString("network_placement", ""),
                    "adFormat" to messageData.getString("ad_format", ""),
                    "revenueSum" to messageData.getDouble("revenue"),
                    "revenueEvent" to messageData.getString("revenue_event", ""),
                    "revenuePrecision" to messageData.getString("precision", ""),
                    "revenueCountryCode" to messageData.getString("country_code", ""),
                    "customSdkNetworkName" to messageData.getString("custom_sdk_network_name", ""),
                    "videoView" to messageData.getString("video_view", ""),
                    "userSegment" to messageData.getString("user_segment", ""),
                )
            )
        }
    }

    /**
     * The adapter calls this through the activator; it invokes a new MediationAdapterSubscriber
     * built around this bridge.
     */
    private fun onActivateImpressionListening() = MediationAdapterSubscriber(this)()
}
