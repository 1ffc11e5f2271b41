package api

/** Show callbacks of one fullscreen or banner ad. */
interface AdCallback {
    /**
     * info describes the impression just shown: price, network, depth and revenue.
     */
    fun onShown(info: AdStatus)
    fun onShowFailed(message: String)
    fun onClicked()
    fun onComplete()
    fun onClosed()
}

/** What the SDK tells of one impression. */
interface AdStatus {
    val cpm: Double
    fun getAdType(): com.cleversolutions.ads.AdType
    fun getNetwork(): String
    fun getIdentifier(): String
    fun getCreativeIdentifier(): String?
    fun getPriceAccuracy(): Int
    fun getVersionInfo(): String
    fun getImpressionDepth(): Int
    fun getLifetimeRevenue(): Double
}

/** Load results of the fullscreen ad types, registered on the manager's event list. */
interface LoadCallback {
    fun onAdLoaded(adType: com.cleversolutions.ads.AdType)
    /**
     * message may be null; adType says which fullscreen type failed.
     */
    fun onAdFailedToLoad(adType: com.cleversolutions.ads.AdType, message: String?)
}

/** Told once the manager has its configuration, or why it has none. */
interface InitializationListener {
    /**
     * Check result.error before using result.manager; it is null only on success.
     */
    fun onCASInitialized(result: InitResult)
}

/** The outcome of a manager's initialization: [error] is null on success. */
class InitResult(@JvmField val error: String?, @JvmField val manager: AdsManager)

/** A mediation manager as the app sees it. */
interface AdsManager {
    fun getManagerId(): String
    /** The load listeners ([LoadCallback]) of the fullscreen ad types. */
    fun getPendingActions(): app.webmessage.TaggedDelegate
    fun isEnabled(type: com.cleversolutions.ads.AdType): Boolean
    fun setEnabled(type: com.cleversolutions.ads.AdType, enabled: Boolean)
    fun loadInterstitial()
    fun loadRewarded()
    /**
     * callback may be null here, unlike showRewarded's, which must be given.
     */
    fun showInterstitial(activity: android.app.Activity, callback: AdCallback?)
    fun showRewarded(activity: android.app.Activity, callback: AdCallback)
    fun destroy()
    fun resume()
}
