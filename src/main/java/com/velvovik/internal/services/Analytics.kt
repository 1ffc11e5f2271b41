package com.velvovik.internal.services

import android.os.Bundle
import ads.mediation.bridge.ListNode
import kotlin.random.Random

/**
 * The SDK's analytics events, sent to Firebase Analytics when the app carries it. [mode] bits: 1
 * fullscreen, 2 banner and 4 LastPage events, 8 none (test ads), 0x10 skipped shows, 0x80 or 0x100
 * impressions (0x400 bundles their revenue, 0x800 for banners only), 0x1000 or 0x2000 the app's handler.
 */
class Analytics {
    @JvmField var mode = 4
    val flags get() = mode
    /** The share of sessions that send nothing. */
    @JvmField var skipRate = 0f
    @JvmField var reporter: Reporter? = null
    @JvmField var handler: ImpressionHandler? = null
    private val firebase = ListNode(3, false)

    /** Applies the sampling: a skipped session sends no events. */
    fun update() {
        // Rolled on each call. With skipRate 0.25, about one session in four sets mode 0. A later
        // call can only turn events off, never back on.
        if (skipRate > 0f && Random.nextFloat() < skipRate) mode = 0
    }

    fun logEvent(content: Bundle, eventName: String) = firebase.logAnalyticsEvent(content, eventName)

    /** One paid impression; [cpm] is per thousand, the event's value is the impression's own. */
    fun logImpression(adapterName: String, format: String, cpm: Double, unitId: String) {
        val bundle = Bundle()
        // The keys follow Firebase's ad_impression event parameters.
        bundle.putString("ad_platform", "CAS")
        bundle.putString("ad_source", adapterName)
        bundle.putString("ad_format", format)
        bundle.putString("ad_unit_name", unitId)
        // The value is for one impression: a CPM of 2.5 logs 0.0025.
        bundle.putDouble("value", cpm / 1000.0)
        bundle.putString("currency", "USD")
        logEvent(bundle, "ad_impression")
    }

    /** Where the configuration says analytics go on the server side. */
    class Reporter(@JvmField var endpoint: String)

    /** The app's own impression handler. */
    interface ImpressionHandler {
        fun onImpression(adapter: String, format: String, unitId: String, creativeId: String?, priceAccuracy: Int, cpm: Double)
    }
}
