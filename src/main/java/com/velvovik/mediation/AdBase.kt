/*
 * Tracks the request state of one mediation ad unit: a status code, the last error message, and
 * one timestamp that holds either the request start time or the time until which new requests are
 * held back. beginRequest marks the unit as loading and stamps the start time. onRequestFailed
 * turns network error codes into a status and a delay through setErrorDelay, which either clears
 * the penalty or pushes the timestamp into the future. isRequestAllowed then blocks requests until
 * that time has passed. Ignore codes 71 to 73 are switched by toggleIgnoreMode, and the error
 * paths keep code 71 in place.
 */
package com.velvovik.mediation

import api.AdStatus as AdContentInfo
import com.velvovik.internal.impl.AdsSettingsImpl as AdsSettings
import com.velvovik.internal.mediation.NetworkInfo2 as AdInfo
import core.NetworkSettings
import com.android.billingclient.api.w_2
import com.cleversolutions.ads.AdType
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.NetworkInfo2 as NetworkData
import com.velvovik.internal.services.Services
import java.lang.ref.WeakReference

abstract class AdBase(placementId: String, networkInfo: AdInfo) : AdContentInfo {

    // Request start time, or the time until which new requests are delayed
    private var timestampMillis: Long = 0

    // Starts from the default retry delay of the ads settings
    internal var retryDelay = org.slf4j.helpers.c_2.requestInterval(NetworkSettings.current)

    var placementId = placementId
    /**
     * The manager is kept here only as a WeakReference (see the manager property), so this unit
     * does not keep its listener alive.
     */
    private val managerRef = w_2(null, 1)

    var networkInfo = networkInfo

    var error = ""

    var statusCode = 0
        internal set

    /**
     * Milliseconds since timestampMillis, so after beginRequest it is the time since the request
     * started; it is 0 when the timestamp is cleared and negative while a penalty time is still
     * ahead.
     */
    internal val lastResponseTime: Long
        get() = if (timestampMillis > 0L) System.currentTimeMillis() - timestampMillis else 0L

    /**
     * Milliseconds until the penalty ends, for example 5000 when the timestamp is now plus 5000,
     * or -1 when there is no timestamp or it has already passed.
     */
    val penaltyTimeLeft: Int
        get() = if (timestampMillis > 0L) {
            val left = timestampMillis - System.currentTimeMillis()
            if (left < 0L) -1 else left.toInt()
        } else -1

    /**
     * Codes 0, 3 and unknown values give an empty string, and all three ignore codes read as
     * "Ignored".
     */
    val status: String
        get() = when (statusCode) {
            1 -> "Pending"
            2 -> "Loading"
            30 -> "Internal error"
            32 -> "No internet connection detected"
            33 -> "No Fill"
            35 -> "Reached cap for user"
            36 -> "Invalid configuration"
            40 -> "Timeout"
            41 -> "Below Floor"
            51 -> "Not supported"
            52 -> "Init failed"
            71, 72, 73 ->
                "Ignored"
            else -> ""
        }

    val userID: String
        get() = Services.userID
    private var creativeIdentifier: String? = null
    private var priceAccuracy: Int = 0

    fun getAdSettings(): AdsSettings = NetworkSettings.current

    val privacySettings: PrivacySettings
        get() = Services.privacySettings

    val contextService: ContextService
        get() = Services.contextService

    override fun getIdentifier(): String {
        return placementId
    }

    override fun getLifetimeRevenue(): Double {
        // Micros are divided by a million, so 2_500_000 micros gives 2.5.
        return Services.revenueMicros / 1000000.0
    }

    override fun getPriceAccuracy(): Int {
        return priceAccuracy
    }

    fun setPriceAccuracy(priceAccuracy: Int) {
        this.priceAccuracy = priceAccuracy
    }

    override fun getCreativeIdentifier(): String? {
        return creativeIdentifier
    }

    override fun getNetwork(): String {
        return (networkInfo as NetworkData).network
    }

    override fun getVersionInfo(): String {
        // A null adapter and any exception while loading it or reading its version both give an
        // empty string.
        return try {
            Services.bridge.loadAdapter(getNetwork())?.getAdapterVersion() ?: ""
        } catch (ignored: Throwable) {
            ""
        }
    }

    override fun getAdType(): AdType {
        // AdType.None while no manager is set or after the weak reference has been cleared.
        return manager?.adType ?: AdType.None
    }

    override fun getImpressionDepth(): Int {
        return Services.impressionDepth
    }

    fun setCreativeIdentifier(creativeIdentifier: String?) {
        this.creativeIdentifier = creativeIdentifier
    }

    fun isDemo(): Boolean {
        return Services.isDemoMode()
    }

    internal open fun isRequestAllowed(): Boolean {
        // Status codes 40 and above (Timeout, Below Floor, Not supported, Init failed and the
        // ignore codes) block requests, and so does a penalty time that has not yet passed.
        return statusCode < 40 && timestampMillis < System.currentTimeMillis()
    }

    internal var manager: AgentListener?
        get() = (managerRef.c as WeakReference<*>?)?.get() as AgentListener?
        set(value) {
            managerRef.c = if (value == null) null else WeakReference(value)
        }

    /**
     * Sets Loading unconditionally, so it also replaces any ignore code.
     */
    open fun beginRequest() {
        error = ""
        statusCode = 2
        timestampMillis = System.currentTimeMillis()
    }

    // Maps the error code to a status code and a retry delay
    open fun onRequestFailed(message: String, errorCode: Int, delayMillis: Int) {
        // For example, error 2 gives status 32 with a 10 s delay, 1001 clears the penalty, and an
        // unlisted code 3 gives 30 + 3 = 33 (No Fill) with the caller's delay.
        when (errorCode) {
            2 -> setErrorDelay(message, 32, 10_000)
            6 -> setErrorDelay(message, 36, 500_000)
            1001 -> setErrorDelay(message, 0, 0)
            1004 -> setErrorDelay(message, 35, 500_000)
            else -> {
                setErrorDelay(
                    message,
                    if (errorCode <= 6) 30 + errorCode else 30,
                    delayMillis
                )
            }
        }
    }

    internal open fun onRequestTimeout() {
        // Keeps ignore code 71 so that a timeout does not take the unit out of ignore mode.
        if (statusCode != 71)
            statusCode = 40
    }

    internal open fun setErrorDelay(message: String, statusCode: Int, delayMillis: Int) {
        // A zero delay clears the penalty and resets the status to 0, unless the unit is in ignore
        // code 71; retryDelay keeps its value.
        if (delayMillis == 0) {
            if (this.statusCode != 71) {
                this.error = message
                this.statusCode = 0
            }
            timestampMillis = 0
        } else {
            this.error = message
            if (this.statusCode != 71) {
                this.statusCode = statusCode
            }
            // A negative delay means backoff: wait the current retryDelay, then grow it by 4/3 up
            // to 500_000, so 30_000 becomes 40_000.
            if (delayMillis < 0) {
                timestampMillis = System.currentTimeMillis() + retryDelay
                retryDelay = (retryDelay * 4 / 3).coerceAtMost(500_000)
            } else {
                // An explicit delay is used as given, and the backoff starts again from the
                // default interval.
                timestampMillis = System.currentTimeMillis() + delayMillis
                retryDelay = org.slf4j.helpers.c_2.requestInterval(NetworkSettings.current)
            }
        }
    }

    open fun toggleIgnoreMode() {
        // Switches 1 and 71, and 3 and 73, in both directions; 72 is cleared to status 0 with no
        // penalty, and any other code becomes 72. The manager is then told to skip this unit.
        when (statusCode) {
            1 -> statusCode = 71
            3 -> statusCode = 73
            71 -> statusCode = 1
            72 -> setErrorDelay("", 0, 0)
            73 -> statusCode = 3
            else -> statusCode = 72
        }
        manager?.skipUnit(this)
    }

    open fun disposeAd() {
        creativeIdentifier = null
        // Only status 3 is reset on dispose, and every other status stays as it is.
        if (statusCode == 3) statusCode = 0
    }

    open fun adUnitId(): String {
        return placementId
    }
}
