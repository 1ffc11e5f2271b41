/*
 * Loads, caches and reports on full-screen ads, using the SDK's coroutine scope. loadAd runs the
 * prefetch coordinator for a request and hands the resulting bid, or the failure, to
 * LoadCallbackAdapter, which updates the controller's state and posts the app's callback through
 * SdkDispatchers. Files reach the ad folders through DownloadTask and AssetDownloadTask, with
 * retries and a timeout per request, and a failed caching goes to the prefetcher's error handler.
 * A lost bid calls its loss urls, and releasing a bid deletes its folder.
 */
package com.braviria.internal

import com.braviria.ads.AdLoadCallback
import com.braviria.ads.AdRequest
import com.braviria.ads.AdShowListener
import com.braviria.ads.AptError
import com.braviria.ads.Advertising
import com.braviria.internal.ads.AdCallbackReceiver
import com.braviria.internal.ads.AdSystem
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.statement.readBytes
import java.io.File
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.qualifier.named

internal enum class AdType { INTERSTITIAL, REWARDED }

/**
 * LoadCallbackAdapter sets READY when a bid arrives and ERROR when a load fails.
 */
internal enum class AdState { NEW, LOADING, READY, SHOWING, FINISHED, ERROR }

/** Why a bid ends unshown; its loss urls are called. */
internal enum class LossReason { SKIP_SHOWING, CACHE_ERROR }

/** An ad and the app's show listener, read by the callbacks posted to the main thread. */
interface AdEventHolder {
    val ad: Advertising
    val listener: AdShowListener
}

internal object Qualifiers {
    val defaultAdsDir = named("defaultAdsDir")
}

/** Other names the SDK's files use for the ad parts. */
internal typealias AdPrefetchListener = AdType
internal typealias EventConfig = LossReason
internal typealias DisplayDecision = LossReason
internal typealias AdListener = AdCallback
internal typealias Bid = AdInfo
internal typealias BidAssets = StateCopyBlock
internal typealias PrefetchConfig = BidAdResponse
internal typealias PrefetchResource = HttpAssetInfo
internal typealias EventStore = AdsPrefetcher
internal typealias AdCache = AdsPrefetcher
internal typealias AdStorage = MessageSender
internal typealias AdClient = AdsCoroutineScope
internal typealias AdsRepositoryProvider = ScopeResolver
internal typealias ConfigStore = ConfigManager
internal typealias ConfigStoreProvider = KoinResolver
internal typealias SharedStateProvider = ServiceProviderLazy
internal typealias ShowCallback = AdStateListener
internal typealias SyncElement = Marker
internal typealias Repository = AdsRepository
internal typealias NotInitializedError = UnnamedSdkException
internal typealias AlreadyShowingError = AdPlayingException
internal typealias AlreadyFinishedError = AdConsumedException
internal typealias FailedStateError = AdFailedException
internal typealias NoBidError = AdObjectNotFoundException
internal typealias NotInitializedCallback = AdLoadFailureNotifier
internal typealias ConfigNotReadyCallback = AdLoadFailureNotifier
internal typealias AdReadyCallback = AdClickedCallback
internal typealias AdShownCallback = AdDisplayedAction
internal typealias AdErrorCallback = AdFailedPlayCallback
internal typealias AdFinishDispatcher = AdCloseDispatcher
internal typealias PrefetchConfigFetcher = AdLoadCoroutine2
internal typealias StartSignalFailedMessage = AdStartSignalErrorMessage
internal typealias RequestBuilderBlock = UrlRequestConfigurator
internal typealias UrlRequestBlock = UrlRequestBuilder
internal typealias MessageDispatchJob = ConfigRefreshLambda
internal typealias HttpRequestBuilder = HttpRequestConfig
internal typealias ConfigSource = HttpResult
internal typealias ConfigResult = PrefetchResponse

/**
 * Both names refer to the same RequestPluginConfigurator object.
 */
internal val DefaultRequestPolicy = RequestPluginConfigurator
internal val DefaultSendOptions = RequestPluginConfigurator

/**
 * Code 3 with a fixed message and no cause.
 */
internal class ConfigNotReadyError : BaseSdkException(3, "Braviria config is not loaded yet.", null)

/** An ad folder left with its start signal: the ad was shown and never finished. */
internal class CacheReadFailure : BaseSdkException(10003, null, null)

internal object NotInitializedMessage : () -> String { override fun invoke() = "Couldn't load advertising: Braviria is not initialized" }
internal object ConfigNotReadyMessage : () -> String { override fun invoke() = "Couldn't load advertising: config is not loaded yet" }
internal object PrefetchMessage : () -> String { override fun invoke() = "There is no prefetch dir" }
internal object PrefetchClearError : () -> String { override fun invoke() = "Couldn't clear dir" }
internal object CacheCopyErrorMessage : () -> String { override fun invoke() = "Couldn't copy prefetch resources" }
internal object AdsLoadErrorMessage : () -> String { override fun invoke() = "Couldn't restore cached ads" }
internal object RefreshFailureMessage : () -> String { override fun invoke() = "Couldn't prefetch" }
internal object NoAdDirectoriesMessage : () -> String { override fun invoke() = "There are no cached ads" }
internal class StartSignalCreatedMessage(private val bidId: String, private val created: Boolean) : () -> String {
    override fun invoke() = "Ad start signal for $bidId created: $created"
}
internal fun missingDataMessage(dir: File) = "There is no data.json in $dir"
internal fun emptyDataMessage(file: File) = "$file is empty"
internal fun parseErrorMessage(file: File) = "Couldn't parse $file"

/** The response of v1/prefetch: the files every ad may use. */
internal class PrefetchResponse(json: JSONObject) : ServerResponse(json) {
    /**
     * A missing cache array gives an empty list; every element must be an object, or getJSONObject
     * throws JSONException.
     */
    val assets = json.optJSONArray("cache")?.let { a -> List(a.length()) { HttpAssetInfo(a.getJSONObject(it)) } }.orEmpty()
}

/** A url to call when the bid is lost. */
internal class LossUrlItem(json: JSONObject) {
    /**
     * getString throws JSONException when url is missing, so the item cannot be built without it.
     */
    val url: String = json.getString("url")
}

internal suspend fun readAdResponse(response: HttpResult) = BidAdResponse(response.readJson())

/** The v1/ad request's params. */
internal class AdRequestParams(
    private val network: AdSystem,
    private val adType: AdType,
    private val adUnitId: String?,
    private val instanceName: String?,
    private val auctionId: String?,
    private val bidResponse: String?,
) : (HttpRequestConfig) -> Unit {
    override fun invoke(request: HttpRequestConfig) {
        // The network is sent by its id and the ad type in lower case, so REWARDED is sent as
        // rewarded; the four optional values are put in even when they are null.
        request.postParams["mediationNetwork"] = network.id
        request.postParams["adType"] = adType.name.lowercase()
        request.postParams["adUnitId"] = adUnitId
        request.postParams["instanceName"] = instanceName
        request.postParams["auctionId"] = auctionId
        request.postParams["bidResponse"] = bidResponse
    }
}

/** Downloads one file, trying again up to [retries] times. */
internal class DownloadTask(
    private val file: File,
    private val fileCreated: Ref.BooleanRef,
    private val downloader: FileDownloader,
    private val url: URL,
    private val retries: Int,
    private val timeout: Long,
) {
    suspend fun run() {
        LogChannel.CORE.log(FileLoadStartedMessage(url, file))
        // attempt counts failures and is compared before it is incremented: with retries = 2 the
        // download is tried up to 3 times and the third failure is rethrown, while retries = 0
        // allows a single try.
        var attempt = 0
        while (true) {
            try {
                val bytes = downloader.httpClient.get(url) {
                    // expectSuccess makes a non-2xx response throw, so it counts as a failed
                    // attempt instead of being written to the file.
                    expectSuccess = true
                    // Each attempt gets its own timeout, and a retry starts at once with no delay,
                    // so the total wait can reach (retries + 1) × timeout.
                    timeout { requestTimeoutMillis = timeout }
                }.readBytes()
                // The folder is created before the write; if that fails, the write throws and the
                // loop counts it as a failed attempt.
                file.parentFile?.mkdirs()
                // fileCreated is set only when no file existed before, which tells a new file
                // apart from an overwritten one.
                if (!file.exists()) fileCreated.element = true
                file.writeBytes(bytes)
                break
            } catch (e: Exception) {
                if (attempt++ >= retries) throw e
            }
        }
        LogChannel.CORE.log(FileLoadCompletedMessage(url, file))
    }
}

/** Downloads one of the ad's files into its folder. */
internal class AssetDownloadTask(
    private val asset: HttpAssetInfo,
    private val directory: File,
    private val storage: EventStore,
    private val retries: Int,
    private val timeout: Long,
    private val bidId: String,
) {
    suspend fun run() {
        LogChannel.ADS.log { "Caching ${asset.name} for $bidId" }
        // The file is saved as directory/asset.name, and retries and timeout go to the
        // prefetcher's file loader unchanged.
        storage.fileLoader.download(asset.uri, File(directory, asset.name), retries, timeout)
    }
}

/** Reports a failed caching and removes what was cached. */
internal class PrefetchFailureHandler(
    private val error: Exception,
    private val storage: EventStore,
    private val bid: Bid,
    private val bidId: String,
) {
    suspend fun run() = storage.onCachingError(error, bid, bidId)
}

/** Hands a load's result to the app on the main thread. */
internal class LoadCallbackAdapter(private val callback: AdLoadCallback, private val controller: AdController) {
    fun onLoaded(bid: Bid) {
        // The bid and the READY state are set on the calling thread before the callback is posted,
        // so the controller is ready by the time onAdLoaded runs.
        controller.bid = bid
        controller.state = AdState.READY
        SdkDispatchers.post(AdLoadedNotifier(callback, controller))
    }

    fun onFailed(e: Exception) {
        // Once passed through unwrapCancellation, an error that is already an AptError reaches the
        // app unchanged; anything else is wrapped in WrappedThrowableException.
        val error = e.unwrapCancellation() as? AptError ?: WrappedThrowableException(e)
        LogChannel.ADS.error(error, AdvertisingErrorMessage)
        // ERROR is set before the failure is posted, so the controller's state is already updated
        // when the app hears of it.
        controller.state = AdState.ERROR
        SdkDispatchers.post {
            // An exception thrown by the app's own callback is logged instead of escaping the
            // posted task.
            try {
                AdLoadFailureNotifier(callback, error)()
            } catch (t: Exception) {
                LogChannel.ADS.error(t, ConsumerErrorLogMessage)
            }
        }
    }
}

/** A click on the shown ad. */
internal class RetryAction(private val owner: AdCallbackReceiver) : () -> Unit {
    /**
     * With no delegate the result is Unit, so the click does nothing.
     */
    override fun invoke() = owner.delegate?.onAdReady() ?: Unit
}

/**
 * adsDirectory and adsDir both come from AdsPrefetcher's static helper and name the same folder.
 */
internal val AdsPrefetcher.adsDirectory get() = AdsPrefetcher.getAdsDirectory(this)
internal val AdsPrefetcher.adsDir get() = adsDirectory
internal fun AdsPrefetcher.getPrefetchDirectory() = AdsPrefetcher.getPrefetchDirectory(this)

internal val AdsPrefetcher.prefetchDirectory
    /**
     * JvmName gives the getter its own JVM name; without it the getter would clash with the
     * getPrefetchDirectory extension above.
     */
    @JvmName("prefetchDirectory") get() = getPrefetchDirectory()

/**
 * All processAds does is clear the prefetch folder.
 */
internal suspend fun AdsPrefetcher.processAds() = clearPrefetchDir()

internal fun AdsPrefetcher.reportError(bidId: String, error: AptError) = AdErrorReporter(this, bidId, error).report()

/** Calls the bid's loss urls. */
internal suspend fun AdsPrefetcher.applyDisplayDecision(bidId: String, payload: JSONObject?, lossUrls: List<*>, decision: LossReason) {
    LogChannel.ADS.log { "Bid $bidId is lost: $decision, $payload" }
    // The repository is looked up in the SDK's Koin app on every call.
    val repository = KoinHolder.getKoinApp().get<AdsRepository>()
    // Every item must be a LossUrlItem or the cast throws; the urls are called in list order, each
    // awaited before the next, with headers off and a timeout of 1.
    lossUrls.forEach { SendMessageJob(repository, (it as LossUrlItem).url, false, 1).invoke() }
}

/**
 * Deletes the bid's folder with all its files; deleteRecursively returns false if any part could
 * not be removed, and that result is returned.
 */
internal fun AdsPrefetcher.cleanupCachedSession(bidId: String) = File(adsDirectory, bidId).deleteRecursively()

/** Restores what the last run left, then prefetches when the prefetch is stale. */
internal fun AdsCoroutineScope.start() {
    // The two jobs run at the same time in this scope, and nothing makes the restore finish before
    // the refresh starts.
    launch(block = AdsLoadSuspend(this))
    launch { RepositoryRefreshJob(this@start).refresh() }
}

internal fun AdsCoroutineScope.loadAd(type: AdType, request: AdRequest?, callback: LoadCallbackAdapter) = launch {
    try {
        // A null request is replaced by an empty AdRequest; success and failure both go through
        // the adapter, so an Exception does not make the launched job fail.
        callback.onLoaded(PrefetchCoordinator(request ?: AdRequest(), type, repository).run())
    } catch (e: Exception) {
        callback.onFailed(e)
    }
}

/**
 * The deletion runs as a job in the scope, so this returns before the folder is gone.
 */
internal fun AdsCoroutineScope.releaseAd(bidId: String) = launch { repository.cleanupCachedSession(bidId) }

/**
 * Runs in the background; the returned Job is the only way to wait for the loss urls to be called.
 */
internal fun AdsCoroutineScope.reportLoss(reason: LossReason, bidId: String, lossUrls: List<*>, payload: JSONObject?) =
    launch { repository.applyDisplayDecision(bidId, payload, lossUrls, reason) }
