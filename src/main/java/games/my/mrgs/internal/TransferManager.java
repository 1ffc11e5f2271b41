/*
 * Queues HTTP requests in a static in-memory buffer and sends them from one low-priority
 * background thread, reporting each outcome to the delegate given to run(). run() must come first:
 * it stores the delegate, sets up the client, API, metrics and tracker through init(), and starts
 * the loop. The loop flushes metrics and tracker and drains the buffer every five seconds, or
 * sooner when sendNow() signals. While a request is in flight it moves from _sendingBuffer to
 * runningRequests. onPause writes both collections to RequestStorage, and the thread reads them
 * back into the front of the buffer when it starts.
 */
package games.my.mrgs.internal;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSCrashReports;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.api.Call;
import games.my.mrgs.internal.api.Callback;
import games.my.mrgs.internal.api.HostSwapInterceptor;
import games.my.mrgs.internal.api.HttpLoggingInterceptor;
import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.HttpResponse;
import games.my.mrgs.internal.api.MRGServiceApi;
import games.my.mrgs.internal.api.MRGServiceApiImpl;

import games.my.mrgs.internal.api.RequestStorage;
import games.my.mrgs.internal.api.RestClient;
import games.my.mrgs.internal.api.RetryRequestInterceptor;
import games.my.mrgs.internal.auth.AuthCenterImpl;
import games.my.mrgs.internal.auth.AuthHeaderProvider;
import games.my.mrgs.internal.utils.Preconditions;
import games.my.mrgs.internal.utils.TransferUtils;
import games.my.mrgs.metrics.MetricsCenter;
import games.my.mrgs.tracker.Tracker;
import games.my.mrgs.utils.MRGSThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class TransferManager {

    /**
     * The sender thread waits this many seconds between rounds unless sendNow() or an interrupt
     * wakes it.
     */
    private static final int SEND_INTERVAL_S = 5;
    /**
     * tryToSendData compares this with the difference between MRGS.timeUnix() and
     * _pauseStartTimestamp.
     */
    private static final int BACKGROUND_SENDING_TIME_S = 15;
    private static final int DEFAULT_CONNECT_TIMEOUT = 30;
    private static final int DEFAULT_READ_TIMEOUT = 30;

    /**
     * Requests waiting to be sent. Normal ones are appended and urgent ones are inserted at index
     * 0. Every access synchronizes on this list.
     */
    private static final List<HttpRequest> _sendingBuffer = new ArrayList<>();
    /**
     * Requests taken out for the current round. A request leaves only when its SendCallback
     * reports, so anything still here at pause time is saved along with the buffer.
     */
    private static final LinkedBlockingQueue<HttpRequest> runningRequests = new LinkedBlockingQueue<>();

    private static final RequestStorage storage = new RequestStorage();

    /**
     * Set by run(). handleLoadData and every callback dereference it, so they need run() to have
     * been called.
     */
    private static MRGSTransferManager.MRGSTransferManagerDelegate _delegate;

    /**
     * Written by the lifecycle calls and read by the sender thread, hence volatile.
     */
    private static volatile boolean _isPause;
    /**
     * The thread, condition and lock are created once by the first run(). sendNow() checks for
     * null because it may be called before that.
     */
    private static Thread thread;
    private static Condition sendNowCondition;
    private static ReentrantLock lock;

    /**
     * Value of MRGS.timeUnix() at the last onPause(); onResume() resets it to 0.
     */
    private static long _pauseStartTimestamp;

    private static RestClient client;
    private static MRGServiceApi serviceApi;
    private static MetricsCenter metrics;
    private static Tracker tracker;

    public static void appendToBuffer(HttpRequest request) {
        synchronized (_sendingBuffer) {
            _sendingBuffer.add(request);
            MRGSLog.d("addToSendingBufferReadyObject: " + _sendingBuffer.size());
        }
    }

    public static void addRequestFirst(HttpRequest request) {
        if (request == null) {
            return;
        }
        Runnable runnable = new BufferInsertRunnable(request, 0);
        MRGSThreadUtil.invokeInBackground(runnable);
    }

    public static void addRequestToBuffer(HttpRequest request) {
        if (request == null) {
            return;
        }
        Runnable runnable = new BufferInsertRunnable(request, 1);
        MRGSThreadUtil.invokeInBackground(runnable);
    }

    public static void prependToBuffer(HttpRequest request) {
        synchronized (_sendingBuffer) {
            _sendingBuffer.add(0, request);
            MRGSLog.d("addToSendingBufferReadyObject: " + _sendingBuffer.size());
        }
    }

    @NonNull
    public static RestClient getClient() {
        // Double-checked: the second read inside the class lock keeps two racing callers from each
        // building a client.
        RestClient client = TransferManager.client;
        if (client == null) {
            synchronized (TransferManager.class) {
                client = TransferManager.client;
                if (client == null) {
                    MRGSApplication app = MRGSApplication.getInstance();
                    String appId = app.getAppId();
                    String secret = app.getAppSecret();
                    MRGServiceImpl service = (MRGServiceImpl) MRGService.getInstance();
                    MRGSHost host = service.getHost();
                    AuthCenterImpl authCenter = new AuthCenterImpl(appId, secret, host);
                    // Interceptors are added in this order: retry, host swap, auth header,
                    // logging. The auth center is built from the application's id, secret and
                    // service host.
                    client = new RestClient.Builder()
                            .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(new RetryRequestInterceptor())
                            .addInterceptor(new HostSwapInterceptor())
                            .addInterceptor(new AuthHeaderProvider(authCenter))
                            .addInterceptor(new HttpLoggingInterceptor())
                            .build();
                    TransferManager.client = client;
                }
            }
        }
        return client;
    }

    private static void handleLoadData(String response, MRGSMap params) {
        // A null or zero-length body counts as a failure, with a fixed message and no request map.
        if (response != null && response.length() != 0) {
            _delegate.uploadFinished(response, params);
        } else {
            _delegate.uploadFailed(null, "Load Data is null", params);
        }
    }

    /**
     * Called on every run(). It rebuilds serviceApi and refetches metrics and tracker each time,
     * while client stays the instance getClient() built first.
     */
    private static void init() {
        String appId = MRGSApplication.getInstance().getAppId();
        MRGSHost host = ((MRGServiceImpl) MRGService.getInstance()).getHost();
        client = getClient();
        serviceApi = new MRGServiceApiImpl(appId, host);
        metrics = MetricsCenter.getInstance();
        tracker = Tracker.getInstance();
    }

    /**
     * Records the start of the pause for tryToSendData's window, flushes metrics and tracker, then
     * saves the pending requests. metrics and tracker are assigned in init(), so this needs run()
     * first.
     */
    public static void onPause() {
        _isPause = true;
        _pauseStartTimestamp = MRGS.timeUnix();
        metrics.flush();
        tracker.flush();
        saveSendingBuffer();
    }

    public static void onResume() {
        _isPause = false;
        _pauseStartTimestamp = 0;
    }

    public static void openSendingBuffer() {
        synchronized (_sendingBuffer) {
            // Stored requests go ahead of anything queued since start and keep their saved order.
            _sendingBuffer.addAll(0, storage.read());
        }
    }

    /**
     * Sends one request outside the buffer on the client's own queue. For each outcome the
     * caller's callback runs first, then the delegate gets the same outcome. A successful response
     * goes through handleLoadData; an unsuccessful one reaches uploadFailed with the response
     * message.
     */
    public static void requestAsync(@NonNull final HttpRequest request, @NonNull final Callback callback) {
        Preconditions.checkNotNull(request, "HttpRequest cannot be null.");
        Preconditions.checkNotNull(callback, "Callback cannot be null.");

        Callback wrapped = new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(call, e);
                MRGSMap info = TransferUtils.toMRGSMap(request);
                _delegate.uploadFailed(info, e.getMessage(), (MRGSMap) info.get("params"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull HttpResponse response) throws IOException {
                callback.onResponse(call, response);
                if (response.isSuccessful()) {
                    MRGSMap info = TransferUtils.toMRGSMap(request);
                    handleLoadData(response.body(), (MRGSMap) info.get("params"));
                } else {
                    MRGSMap info = TransferUtils.toMRGSMap(request);
                    _delegate.uploadFailed(info, response.message(), (MRGSMap) info.get("params"));
                }
            }
        };

        // client is assigned by init(), so run() must have been called before this.
        client.newCall(request).enqueue(wrapped);
    }

    /**
     * Sends synchronously on the calling thread and reports exactly one outcome to callback. An
     * IOException becomes failed with code -1, status 200 becomes succeeded with the body, and any
     * other status becomes failed with that code. For a 503 the message reads "ResponseCode = 503
     * url = <url> response = <message>".
     */
    private static void requestRestClient(HttpRequest request, SendCallback callback) {
        HttpResponse response;
        try {
            Call call = client.newCall(request);
            response = call.execute();
        } catch (IOException ex) {
            Exception e = new MRGSTransferManager.MRGSTransferException("IOException url = " + request.url() + " message = " + ex.getMessage());
            callback.failed(request, -1, e);
            return;
        }
        int responseCode = response.code();
        String string = response.body();
        // Only exactly 200 counts as success, so a 201 or 204 is reported through failed.
        if (responseCode == 200) {
            callback.succeeded(request, string);
        } else {
            MRGSLog.vp("request url = " + request.url());
            MRGSLog.vp("responseCode = " + responseCode);
            MRGSLog.vp("response = " + string);
            StringBuilder sb = new StringBuilder("ResponseCode = ");
            sb.append(responseCode);
            sb.append(" url = ");
            sb.append(request.url());
            sb.append(" response = ");
            sb.append(response.message());
            Exception e = new MRGSTransferManager.MRGSTransferException(sb.toString());
            callback.failed(request, responseCode, e);
        }
    }

    /**
     * Synchronized so that concurrent callers cannot start two threads. Later calls only replace
     * the delegate and rerun init().
     */
    public static synchronized void run(MRGSTransferManager.MRGSTransferManagerDelegate delegate) {
        _delegate = delegate;
        init();
        if (thread == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    openSendingBuffer();
                    while (true) {
                        // The lock is held for the whole round and released only inside await, so
                        // sendNow's signal is given only while this thread waits and is not lost.
                        lock.lock();
                        try {
                            metrics.flushIfNeed();
                            tracker.flushIfNeed();
                            tryToSendData();
                            // Waits for the send interval or until sendNow() signals
                            sendNowCondition.await(SEND_INTERVAL_S, TimeUnit.SECONDS);
                        } catch (InterruptedException e2) {
                            // An interrupt forces a send even outside the pause window, and the
                            // loop continues.
                            sendData();
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            };
            Thread thread = new Thread(runnable, "MRGSTransferManagerThreadV2");
            thread.setPriority(Thread.MIN_PRIORITY);
            // The lock and condition exist before start(), so the loop never sees them null.
            lock = new ReentrantLock();
            sendNowCondition = lock.newCondition();
            TransferManager.thread = thread;
            thread.start();
            if (MRGService.getInstance().isCrashReportEnabled()) {
                MRGSCrashReports.subscribe(TransferManager.thread);
            }
        }
    }

    private static void saveSendingBuffer() {
        MRGService service = MRGService.getInstance();
        // Nothing is saved before the service is initialized. The write runs on a background
        // thread.
        if (service.isInitialized()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        List<HttpRequest> requests;
                        synchronized (_sendingBuffer) {
                            // In-flight requests are placed before the buffer, so a restored list
                            // resends them first. Holding the buffer lock keeps the buffer from
                            // changing during the write. Any failure is only logged.
                            requests = new ArrayList<>(_sendingBuffer.size() + runningRequests.size());
                            requests.addAll(runningRequests);
                            requests.addAll(_sendingBuffer);
                            storage.write(requests);
                        }
                    } catch (Throwable tr) {
                        Log.e("MRGService", tr.getMessage(), tr);
                    }
                }
            };
            MRGSThreadUtil.invokeInBackground(runnable);
        }
    }

    private static void sendData() {
        MRGSApplication app = MRGSApplication.getInstance();
        MRGSApplicationImpl applicationImpl = (MRGSApplicationImpl) app;
        applicationImpl.dateChange();
        boolean empty;
        synchronized (_sendingBuffer) {
            empty = _sendingBuffer.isEmpty();
        }
        if (!empty) {

            // With reachability 0 or less nothing is sent, and the requests stay in the buffer for
            // a later round.
            if (MRGSDevice.getInstance().getReachability() > 0) {

                SendCallback callback = new SendCallback() {
                    @Override
                    public void failed(HttpRequest request, int responseCode, Exception exception) {
                        MRGSLog.vp("exception = " + exception.getLocalizedMessage());
                        runningRequests.remove(request);
                        // Only persistent requests are requeued, at the end of the buffer, for the
                        // next round, and not after a 400 or 404. A persistent request that got an
                        // IOException (code -1) or a 500 is retried; one that got a 404 is
                        // dropped.
                        if (request.persistent() && responseCode != 400 && responseCode != 404) {
                            synchronized (_sendingBuffer) {
                                _sendingBuffer.add(request);
                            }
                        }
                        MRGSMap info = TransferUtils.toMRGSMap(request);
                        _delegate.uploadFailed(info, exception.getMessage(), (MRGSMap) info.get("params"));
                    }

                    @Override
                    public void succeeded(HttpRequest request, String response) {
                        runningRequests.remove(request);
                        MRGSMap mrgsMap = TransferUtils.toMRGSMap(request);
                        MRGSMap params = (MRGSMap) mrgsMap.get("params");
                        handleLoadData(response, params);
                    }
                };

                synchronized (_sendingBuffer) {
                    // LinkedBlockingQueue rejects null elements, so nulls are removed before
                    // addAll.
                    _sendingBuffer.removeAll(Collections.singleton(null));
                    // The move and the clear happen under one lock, so a request added at the same
                    // moment is neither lost nor sent twice.
                    runningRequests.addAll(_sendingBuffer);
                    _sendingBuffer.clear();
                }

                // Each callback removes its request from runningRequests, so the loop ends once all are handled
                HttpRequest request;
                while ((request = runningRequests.peek()) != null) {
                    requestRestClient(request, callback);
                }
            } else {
                MRGSLog.function();
                MRGSLog.vp("can`t send, no internet connection");
            }
        }
        // While paused, each round also persists the pending requests, so ones added after onPause
        // are saved too.
        if (_isPause) {
            saveSendingBuffer();
        }
    }

    /**
     * Unlike addRequestFirst, this inserts at the front synchronously. The wake-up runs in the
     * background so the caller never blocks on the lock the loop holds through a whole round.
     */
    public static void sendNow(@NonNull HttpRequest request) {
        synchronized (_sendingBuffer) {
            _sendingBuffer.add(0, request);
            MRGSLog.d("addToSendingBufferReadyObject: " + _sendingBuffer.size());
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Before run() creates these, nothing is signalled and the request waits in the
                // buffer.
                if (lock != null && sendNowCondition != null) {
                    lock.lock();
                    sendNowCondition.signal();
                    lock.unlock();
                }
            }
        };
        MRGSThreadUtil.invokeInBackground(runnable);
    }

    /**
     * Null until run() calls init().
     */
    @Nullable
    public static MRGServiceApi serviceApi() {
        return serviceApi;
    }


    private static void tryToSendData() {
        // While paused, keep sending only for a short time after the pause began
        boolean tryToSendBySendingTime = _isPause && MRGS.timeUnix() - _pauseStartTimestamp < BACKGROUND_SENDING_TIME_S;
        // If the pause started at t=100, a round at t=110 sends (10 < 15) and a round at t=115
        // does not. Without a pause every round sends.
        if (!_isPause || tryToSendBySendingTime) {
            sendData();
        }
    }

    /**
     * requestRestClient calls exactly one of these per request, and sendData relies on that to
     * empty runningRequests.
     */
    public interface SendCallback {
        void failed(HttpRequest request, int responseCode, Exception exception);

        void succeeded(HttpRequest request, String response);
    }
}
