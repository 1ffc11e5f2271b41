/*
 * Fetches the device's geolocation from the service's GEO host, caches it, and lets many callers
 * share one in-flight request. A caller either gets the cached value on the UI thread right away,
 * or its callback is queued and a background fetch starts if none is running. runFetch performs
 * the request with delayed retries and stores the result. It then drains the queue under the
 * list's lock and clears the running flag, and delivers one result to every queued callback on the
 * UI thread. The callbacks list's monitor guards both the list and isRunning, which together keep
 * to one fetch at a time.
 */
package games.my.mrgs.internal;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSGeoIpInfo;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.api.HostProvider;
import games.my.mrgs.internal.api.NoSslTrustingFactory;
import games.my.mrgs.internal.utils.DeviceUtils;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.BiConsumer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class GeoIpInfoFetcher {

    private static final String TAG = "GeoIpInfoFetcher";

    private static final GeoIpInfoFetcher DEFAULT = new GeoIpInfoFetcher();
    /**
     * Delay before attempt n is n × 3000 ms, so the first attempt starts at once and later ones
     * wait 3, 6 and 9 seconds.
     */
    private static final long RETRY_DELAY = TimeUnit.SECONDS.toMillis(3);

    /**
     * retry runs from 0 up to this value, so a failing request is tried four times in all.
     */
    private static final int MAX_TRIES = 3;
    private static final int ERROR_NO_INTERNET_CONNECTION = -109;
    private static final int ERROR_UNKNOWN = -111;


    /**
     * Volatile because runFetch writes it on a background thread and fetchGeoIpInfo reads it
     * without a lock; a failed fetch stores null, so the next request fetches again.
     */
    private volatile GeoIpInfo geoIpInfo = null;

    private final List<BiConsumer<MRGSGeoIpInfo, MRGSError>> callbacks = new ArrayList<>();
    private volatile boolean isRunning = false;


    /**
     * The cache check is made without the lock; on a miss the callback is queued under the lock,
     * and only the caller that finds isRunning false starts a fetch, so callers arriving meanwhile
     * just join the queue.
     */
    public void fetchGeoIpInfo(@NonNull BiConsumer<MRGSGeoIpInfo, MRGSError> callback) {
        MRGSLog.function();
        if (geoIpInfo != null) {
            MRGSThreadUtil.runOnUiThread(() -> callback.accept(geoIpInfo, null));
        } else {
            synchronized (callbacks) {
                callbacks.add(callback);
                if (!isRunning) {
                    isRunning = true;
                    fetchCountyInternal();
                }
            }
        }
    }

    @NonNull
    private Pair<GeoIpInfo, MRGSError> fetchGeoIpInfo(long retryDelay, int retry) {
        if (DeviceUtils.isNetworkAvailable()) {
            try {
                // Blocks the current thread; an InterruptedException here falls into the catch
                // below and counts as a failed attempt.
                Thread.sleep(retry * retryDelay);
                final MRGServiceImpl mrgservice = (MRGServiceImpl) MRGService.getInstance();
                final NoSslTrustingFactory factory = NoSslTrustingFactory.provide();
                final HostProvider hostProvider = HostProvider.getInstance();

                final String baseUrl = mrgservice.getHost().getGEO();
                final MRGSRestClient restClient = new MRGSRestClient(baseUrl, factory, hostProvider);
                // Both the connection and socket timeouts are 5000 ms, which bounds each attempt
                // on top of its retry delay.
                restClient.setConnectionTimeout(5000);
                restClient.setSocketTimeout(5000);
                restClient.Execute(MRGSRestClient.RequestMethod.GET);

                if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    final String response = restClient.getResponse();
                    if (!MRGSStringUtils.isEmpty(response)) {
                        MRGSLog.d(TAG + " fetching GeoIpInfo result: " + response);
                        return new Pair<>(new GeoIpInfo(response), null);
                    } else {
                        MRGSLog.d(TAG + " Couldn't fetch GeoIpInfo cause: The response is empty.");
                        return new Pair<>(null, new MRGSError(ERROR_UNKNOWN, "Response is empty."));
                    }
                } else {
                    final int responseCode = restClient.getResponseCode();
                    final String errorMessage = restClient.getErrorMessage();
                    // A non-200 status is turned into an exception so it goes through the same
                    // logging and retry path as a network or JSON parsing failure.
                    throw new IOException("status code: " + responseCode + " reason phrase: " + errorMessage);
                }
            } catch (Throwable e) {
                final String message = TAG + " Couldn't fetch GeoIpInfo cause: " + e.getMessage();
                MRGSLog.error(message, e);
                if (retry < MAX_TRIES) {
                    MRGSLog.d(TAG + " retry fetch GeoIpInfo.");
                    // Recursion depth is bounded by MAX_TRIES, since each call adds one to retry.
                    return fetchGeoIpInfo(retryDelay, retry + 1);
                } else {
                    return new Pair<>(null, new MRGSError(ERROR_UNKNOWN, e.getMessage()));
                }
            }
        } else {
            final String message = TAG + " Couldn't fetch GeoIpInfo cause: network connection unavailable.";
            MRGSLog.d(message);

            return new Pair<>(null, new MRGSError(ERROR_NO_INTERNET_CONNECTION,  "No internet connection."));
        }
    }

    private GeoIpInfoFetcher() {
    }

    private void fetchCountyInternal() {
        // Moves the blocking network calls and sleeps onto a background thread through
        // MRGSThreadUtil.
        MRGSThreadUtil.invokeInBackground(new GeoIpOrMemoryRunnable(this, 0));
    }

    static void runFetch(@NonNull GeoIpInfoFetcher fetcher) {
        // The cache is written before the queue is drained, so a caller arriving from this point
        // on takes the cached path instead of waiting in the list.
        final Pair<GeoIpInfo, MRGSError> result = fetcher.fetchGeoIpInfo(RETRY_DELAY, 0);
        fetcher.geoIpInfo = result.first;

        final List<BiConsumer<MRGSGeoIpInfo, MRGSError>> copy;
        // Copying and clearing under the lock lets the callbacks run outside it. Resetting
        // isRunning in the same block means the next cache miss starts a fresh fetch instead of
        // waiting on a queue that is never drained.
        synchronized (fetcher.callbacks) {
            copy = new ArrayList<>(fetcher.callbacks);
            fetcher.callbacks.clear();
            fetcher.isRunning = false;
        }
        // The whole batch shares a single copy of the result, and the error side is passed through
        // unchanged.
        fetcher.notifyCallbacks(fetcher.geoIpInfo != null ? fetcher.geoIpInfo.copy() : null, result.second, copy);
    }

    @NonNull
    public static GeoIpInfoFetcher getDefault() {
        return DEFAULT;
    }

    private static void notifyAllCallbacks(@NonNull List<BiConsumer<MRGSGeoIpInfo, MRGSError>> callbacks,
                                           MRGSGeoIpInfo result,
                                           MRGSError error) {
        for (BiConsumer<MRGSGeoIpInfo, MRGSError> consumer : callbacks) {
            consumer.accept(result, error);
        }
    }

    /**
     * Posts one runnable to the UI thread, which calls every callback in the list in queue order.
     */
    private void notifyCallbacks(@Nullable MRGSGeoIpInfo result, @Nullable MRGSError error, @NonNull List<BiConsumer<MRGSGeoIpInfo, MRGSError>> callbacks) {
        MRGSThreadUtil.runOnUiThread(() -> notifyAllCallbacks(callbacks, result, error));
    }
}
