/*
 * Collects outgoing server requests in a shared static buffer and sends them from one low-priority
 * background thread. Requests are filled with session, device and app fields and wrapped as
 * {status, params} items; metric requests are first batched into one multimetrics request. The
 * thread restores the buffer from an encoded file on start, then in a loop merges metrics, sends,
 * and waits up to five seconds or until signalled. Each send moves buffered items into
 * runningRequests and posts them as signed HTTP requests; failures are requeued with links to the
 * failed attempt. run() must come first, because it creates the lock, condition and handler the
 * other paths use.
 */
package games.my.mrgs.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSCrashReports;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSList;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSUsers;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.api.HostProvider;
import games.my.mrgs.internal.api.NoSslTrustingFactory;
import games.my.mrgs.internal.logger.MRGSLogger;
import games.my.mrgs.internal.utils.DeviceUtils;
import games.my.mrgs.internal.utils.FirebaseUtils;
import games.my.mrgs.utils.MRGSFileManager;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.Optional;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class MRGSTransferManager
{
    private static final String J_PREVIOUS_REQUEST_FAIL_REASON = "previousRequestFailReason";
    private static final String J_PREVIOUS_REQUEST_IDENTIFIER = "previousRequestIdentifier";
    private static final String J_REQUEST_UNIQUE_ID = "requestUniqueId";
    /**
     * Holds items ready to send, and also serves as the monitor for every change to the buffer.
     */
    private static final List<MRGSMap> _sendingBuffer = new ArrayList<>();
    /**
     * Holds in-flight items between leaving _sendingBuffer and their callback, so a save during a
     * send still writes them to disk.
     */
    private static final LinkedBlockingQueue<MRGSMap> runningRequests = new LinkedBlockingQueue<>();

    private static final int METRICS_SIZE = 5;
    private static final int METRICS_MERGE_SECONDS = 5 * 60;
    private static final int SEND_INTERVAL_S = 5;
    private static final int BACKGROUND_SENDING_TIME_S = 15;
    private static final int FIRST_SEND_TIME_S = 5;
    private static final int ONLINE_PERIOD_S = 3 * 60;
    /**
     * Holds pending single metrics. mergeMetrics swaps it for a new list rather than clearing it.
     */
    private static List<MRGSMap> _metrics = new ArrayList<>();
    private static final int HANDLER_TYPE_WILL_SEND_DATA = 1000;

    private static Handler _handler = null;

    private static Thread thread;
    private static ReentrantLock lock;
    private static Condition sendNowCondition;

    /**
     * Starts at 0, so the thread's first cycle always merges metrics.
     */
    private static int _metricsLastMergeTime;
    /**
     * Stays 0 until the first send, which keeps sendData from queueing an online event before
     * anything has been sent.
     */
    private static long _lastSendTime = 0;

    private static volatile boolean _isReferChecked = false;
    private static volatile boolean _isPause = false;
    private static long _pauseStartTimestamp;
    private static MRGSTransferManagerDelegate _delegate = null;
    private static MRGSLogSender logSender;

    public interface MRGSTransferManagerDelegate {
        void uploadFinished(String responseString, MRGSMap data);
        void uploadFailed(MRGSMap data, String errorString, MRGSMap params);
    }

    public static class MRGSTransferException extends Exception {
        public MRGSTransferException(String message) {
            super(message);
        }
    }

    public static void addToSendingBuffer(final MRGSRequest request) {
        addToSendingBuffer(request.build());
    }

    /**
     * Metric requests are held until METRICS_SIZE of them exist, then go out as one merged
     * request. Other requests go straight to the openUDID lookup.
     */
    public static void addToSendingBuffer(final MRGSMap request) {
        if (isMetric(request)) {
            saveMetric(request);
            if (enoughMetricsToSend())
                internalAddToSendingBuffer(mergeMetrics());
        } else {
            internalAddToSendingBuffer(request);
        }
    }

    public static void signalSendNow() {
        wakeSendingThread();
    }

    /**
     * Expects an item already in {status, params} form. SEND_NOW items go to the front so the next
     * cycle sends them first. This does not wake the thread.
     */
    public static void addToSendingBufferReadyObject(MRGSMap data,
                                                     boolean sendNow) {
        synchronized(_sendingBuffer) {
            if (sendNow)
                _sendingBuffer.add(0, data);
            else
                _sendingBuffer.add(data);
            MRGSLog.d("addToSendingBufferReadyObject: " + _sendingBuffer.size());
        }
    }

    public static boolean handleReferrerMessage(Message msg) {
        return checkReferrerFromMessage(msg);
    }

    public static void fillRequestParams(MRGSMap data, String openUDID) {
        fillRequestParamsAndBuffer(data, openUDID);
    }

    /**
     * Runs on every send cycle until the referrer has been checked. The work is posted to the
     * main-looper handler, so checkReferrer runs on the main thread.
     */
    private static void checkReferer()
    {
        if (!_isReferChecked) {
            Message msg = new Message();
            msg.arg1 = HANDLER_TYPE_WILL_SEND_DATA;
            _handler.sendMessage(msg);
        }
    }

    public static void clearSendingBuffer() {
        synchronized (_sendingBuffer) {
            _sendingBuffer.clear();
        }
    }

    public static void saveSendingBufferSafely() {
        saveSendingBufferLogged();
    }

    public static void putUserId(MRGSMap data, String userId) {
        putUserIdValue(data, userId);
    }

    private static boolean enoughMetricsToSend() {
        return (_metrics != null && _metrics.size() >= METRICS_SIZE);
    }

    @NonNull
    private static String generateUniqueRequestIdentifier() {
        // The unique id is followed by the current millisecond time, so two ids made in the same
        // call order still differ by time.
        return MRGS.generateUniqueId() + System.currentTimeMillis();
    }

    private static String getHash(String action, String GETString, String POSTString) {

        // Logging is skipped for LogToServer requests. The log shows the hash input with the
        // secret masked, while the real hash uses the secret.
        if (!action.equals("LogToServer")) {
            MRGSLog.d("GETString = " + GETString);
            MRGSLog.d("--------------------------");
            MRGSLog.d("POSTString = " + POSTString);

            // the app secret is masked in the log
            MRGSLog.d("getHashString = " + GETString + "&" + POSTString + "&***");
        }

        // The signature is md5 of "GET&POST&secret". For example, GET "action=x" and POST "a=b"
        // hash "action=x&a=b&" followed by the secret.
        return MRGS.md5(GETString + "&" + POSTString + "&" + MRGSApplication.getInstance().getAppSecret());
    }

    public static ArrayList<MRGSMap> getItemsFromSendingBuffer() {
        // Returns a copy taken under the buffer lock. In-flight items in runningRequests are not
        // included.
        synchronized (_sendingBuffer) {
            return new ArrayList<>(_sendingBuffer);
        }
    }

    /**
     * An empty or null response counts as a failure for the delegate but is not requeued, because
     * only SendCallback.failed puts items back.
     */
    private static void handleLoadData(String loadData, MRGSMap params) {
        if (loadData != null && loadData.length() != 0) {
            _delegate.uploadFinished(loadData, params);

            if (logSender != null)
                logSender.onRequestSuccess(loadData, params);
        } else {
            _delegate.uploadFailed(null, "Load Data is null", params);
        }
    }

    private static void initHandler() {
        // Bound to the main looper, so referrer checks posted from the sending thread run on the
        // main thread.
        _handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return checkReferrerFromMessage(message);
            }
        });
    }

    private static void internalAddToSendingBuffer(final MRGSMap paramsMap) {
        // Every non-merged request passes through the device openUDID lookup before it is
        // buffered.
        MRGSDevice.getInstance().getOpenUDID(new OpenUdidCallback(paramsMap));
    }

    private static boolean isMetric(MRGSMap request) {
        boolean isMetric = false;
        MRGSMap requestGetParams = (MRGSMap) request.get("GET");
        if (requestGetParams != null) {
            String action = (String) requestGetParams.get("action");
            // A merged multimetrics request also has action addMetric. It reaches the buffer
            // through internalAddToSendingBuffer, so it is never merged again.
            if (!MRGSStringUtils.isEmpty(action) && action.equals("addMetric"))
                isMetric = true;
        }
        return isMetric;
    }

    private static boolean checkReferrerFromMessage(Message msg) {
        // Returns true for any message this class posted, even when checkReferrer fails. In that
        // case _isReferChecked stays false and the check is posted again next cycle.
        if (msg.arg1 == HANDLER_TYPE_WILL_SEND_DATA) {
            if (((MRGServiceImpl) MRGService.getInstance()).checkReferrer())
                _isReferChecked = true;

            return true;
        } else
            return false;
    }

    private static void putUserIdValue(MRGSMap data, String userId) {
        data.put("userId", userId);
    }

    private static void fillRequestParamsAndBuffer(MRGSMap request, String openUDID) {

        MRGSMap requestPostParams;
        Object requestSendingParams;
        MRGSMap requestData = new MRGSMap();
        requestData.put("status", 1);

        // The request must already carry a GET map; the puts below assume it. POST is read with a
        // fresh map as default, and SEND_NOW defaults to false when absent.
        final MRGSMap parms = (MRGSMap) request.get("GET");
        requestPostParams = (MRGSMap) request.get("POST", new MRGSMap());
        requestSendingParams = request.getFromPath("SENDING_PARAMS", "SEND_NOW");

        final boolean sendNow = (requestSendingParams == null) ? false :
                (Boolean) requestSendingParams;

        final Optional<String> optionalOfGDPRHash = MRGSIDCache.getGDPRHash();
        if (optionalOfGDPRHash.isPresent()) {
            parms.put("gdprHash", optionalOfGDPRHash.get());
        }

        final MRGSApplicationImpl mrgsAI = (MRGSApplicationImpl) MRGSApplication.getInstance();
        parms.put("sessionId", mrgsAI.getSessionId());

        requestPostParams.put("openUDID", openUDID);
        if (DeviceUtils.hasAndroidId()) {
            requestPostParams.put("udid", DeviceUtils.getAndroidId());
        }

        parms.put("deviceName", MRGSDevice.getInstance().getName());
        requestPostParams.put("localizedModel", MRGSDevice.getInstance().getModel());
        parms.put("platform", MRGSDevice.getInstance().getPlatform());

        parms.put("currentTime", MRGS.timeUnix());
        parms.put("libVersion", "6.17.3:11408");
        parms.put("protocol", "5.0");

        parms.put("appId", MRGSApplication.getInstance().getAppId());

        if (DeviceUtils.hasAdvertisingId())
        	requestPostParams.put("idfa", DeviceUtils.getAdvertisingId());
        if (DeviceUtils.hasVendorId())
        	requestPostParams.put("idfv", DeviceUtils.getVendorId());
        parms.put("appVersion", MRGSApplication.getInstance().getApplicationVersion());
        parms.put("appBuild", MRGSApplication.getInstance().getApplicationBuild());
        parms.put("systemVersion", MRGSDevice.getInstance().getSystemVersion());
        parms.put("country", MRGSDevice.getInstance().getCountry());
        parms.put("language", MRGSDevice.getInstance().getLanguage());
        // Only when POST has no userId and a current user id exists is that id handed to a
        // callback built on the POST map.
        if (requestPostParams.objectForKey("userId") == null) {
            MRGSUsers.getInstance().getCurrentUserIdOptional().ifPresent(new OpenUdidCallback(requestPostParams));
        }

        final String asfyid = ((MRGServiceImpl) MRGService.getInstance()).getAppsFlyerId();
        if (MRGSStringUtils.isNotEmpty(asfyid)) {
            requestPostParams.put("appsflyerId", asfyid);
        }

        requestPostParams.put("memoryMax", MRGSDevice.getInstance().getHwMemoryMax());
        requestPostParams.put("memoryUse", MRGSDevice.getInstance().getHwMemoryUse());

        if (DeviceUtils.isTestDevice())
            requestPostParams.put("testDevice", 1);

        requestPostParams.put("reachability", MRGSDevice.getInstance().getReachability());

        // Each new request starts with a fresh unique id and empty previous-attempt fields.
        // SendCallback.failed fills these on retry.
        requestPostParams.put(J_REQUEST_UNIQUE_ID, generateUniqueRequestIdentifier());
        requestPostParams.put(J_PREVIOUS_REQUEST_IDENTIFIER, "");
        requestPostParams.put(J_PREVIOUS_REQUEST_FAIL_REASON, "");

        // utm tracking
        String utm_source = MRGS.getUserDefaults("MRGSUtmSource", "");
        if (utm_source.length() > 0) {
            final MRGSMap tracking = new MRGSMap("utm_source", utm_source);

            requestPostParams.put("tracking", tracking);
        }

        // The enriched maps are written back, and the whole request is wrapped as the params of a
        // status-1 buffer item.
        request.put("POST", requestPostParams);
        request.put("GET", parms);

        requestData.put("params", request);

        // A SEND_NOW item is put at the front and the thread is woken right away instead of after
        // the five-second wait.
        addToSendingBufferReadyObject(requestData, sendNow);

        if (sendNow) {
            sendNow();
        }
    }

    private static void saveSendingBufferLogged() {
        try {
            saveSendingBufferSync();
        } catch (Throwable t) {
            Log.e("MRGService", t.getMessage(), t);
        }
    }

    private static void wakeSendingThread() {
        // Does nothing before run() has created the lock. The signal must be made while holding
        // the lock. Because the loop holds the lock during a whole cycle, this call blocks until
        // that cycle reaches its await.
        if (lock != null && sendNowCondition != null) {
            lock.lock();
            sendNowCondition.signal();
            lock.unlock();
        }
    }

    private static MRGSMap mergeMetrics() {
        // Swapping the list first means metrics saved during the merge go into the new list
        // instead of the one being read.
        final List<MRGSMap> metrics = _metrics;
        _metrics = new ArrayList<>();
        final MRGSMap data = new MRGSMap();
        // With no metrics the result is an empty map, and callers skip empty results through
        // size() > 0.
        if (metrics.size() > 0) {
            final MRGSMap parameters = new MRGSMap();
            final MRGSList metricsList = new MRGSList();
            // Each metric keeps only its GET map, without the action key. Five metrics with GET
            // {action: addMetric, id: 7} become POST metrics [{id: 7} ×5] under one GET {action:
            // addMetric, multimetrics: 1}.
            for (MRGSMap xData : metrics) {
                if (xData != null) {
                    final MRGSMap metricParams = (MRGSMap) xData.get("GET");
                    if (metricParams != null) {
                        metricParams.remove("action");
                        metricsList.add(metricParams);
                    }
                }
            }
            parameters.addObject("metrics", metricsList);
            final MRGSMap get = new MRGSMap();
            get.put("action", "addMetric");
            get.put("multimetrics", 1);
            data.put("GET", get);
            data.put("POST", parameters);
        }
        return data;
    }

    /**
     * Flushes pending metrics so they are not left in memory, then saves the buffer on a
     * background thread. The pause timestamp lets tryToSendData keep sending for a short while.
     */
    public static void onPause() {
        _isPause = true;
        _pauseStartTimestamp = MRGS.timeUnix();
        MRGSMap metricsData = mergeMetrics();
        if (metricsData != null && metricsData.size() > 0) {
            internalAddToSendingBuffer(metricsData);
        }
        saveSendingBuffer();
    }

    public static void onResume() {
        _isPause = false;
        _pauseStartTimestamp = 0;
    }

    public static void openSendingBuffer() {
        // The buffer file is decoded with the same key saveSendingBufferSync encodes with. If
        // reading or decoding gives null, the buffer is left unchanged.
        byte[] data = MRGSFileManager.readFile(
                MRGSFileManager.getWritableAppPath() + "sendBuf" + ".buf");
        if (data != null)
        {
            data = MRGS.decode(data, MRGSDefine.
                    show_encript_string(MRGSDefine.ENCRIPT_BUFFER).getBytes());

            if (data != null) {
                List<MRGSMap> objects = null;
                try
                {
                    InputStream bais = new ByteArrayInputStream(data);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    objects = (List<MRGSMap>) ois.readObject();

                } catch (Exception e) {
                    // A corrupt or unreadable file is only logged; objects stays null and nothing
                    // is restored.
                    Log.e("MRGService", e.getMessage(), e);
                }

                if (objects != null) {
                    synchronized (_sendingBuffer) {
                        // Restored items go before anything queued since startup, so older
                        // requests are sent first.
                        _sendingBuffer.addAll(0, objects);
                    }
                }
            }
        }
    }

    private static void requestRestClient(MRGSMap sendData, final SendCallback callback)
    {
        MRGSMap sendDataClone;
        try
        {
            // The checked exception from clone is rethrown unchecked, so this method needs no
            // throws clause.
            sendDataClone = (MRGSMap) sendData.clone();
        }
        catch (Exception err)
        {
            throw MRGSTransferManager.<RuntimeException>sneakyThrow(err);
        }

        // Every buffer item needs a status; a missing one makes this line throw. Values above 1
        // are only logged.
        int status = Integer.parseInt(sendDataClone.get("status").toString());

        if (status > 1)
        {
            MRGSLog.d("status > 1");
        }

        final MRGSMap params = (MRGSMap)sendDataClone.get("params");
        // Both checks set status 3 on the clone but pass the original item to the callback. This
        // lets runningRequests.remove find the item that was queued.
        if (params == null)
        {
            sendDataClone.put("status", 3);
            String errorString = "Send object hasn't params";
            MRGSTransferException err = new MRGSTransferException(errorString);
            callback.failed(sendData, err);
            return;
        }

        final MRGSMap paramsGET = (MRGSMap)params.get("GET");
        if (paramsGET == null)
        {
            sendDataClone.put("status", 3);
            String errorString = "Send object hasn't in params GET";
            MRGSTransferException err = new MRGSTransferException(errorString);
            callback.failed(sendData, err);
            return;
        }

        // Each path through this callback ends in callback.failed or callback.succeeded, unless it
        // throws. The sendData loop depends on that removal to move past the item.
        final MRGSDevice.CallbackOpenUDID cb2 = new SendUIDCallback(params, sendData, callback) {
            @Override
            public void result(String openUDID) {
                final MRGSMap parms = (MRGSMap)params.get("GET");
                // strip device identifiers from the GET params
                if (parms.containsKey("idfa")) {
                    parms.remove("idfa");
                }
                if (parms.containsKey("idfv")) {
                    parms.remove("idfv");
                }
                if (parms.containsKey("openUDID")) {
                    parms.remove("openUDID");
                }

                final MRGSMap sending_params = (MRGSMap) params.get("SENDING_PARAMS");
                Object sec = (sending_params == null) ? null : sending_params.get("SECURE");
                boolean isSecure = false;
                // SENDING_PARAMS SECURE set to true selects the host's SSL API URL; a missing or
                // false value uses the plain one.
                if (sec != null && (Boolean) sec)
                    isSecure = true;

                String model = "MRGSHTTPRequest";
                String ref = MRGS.generateUniqueId();

                final MRGSMap postParams = ((MRGSMap) params.get("POST"));
                if (postParams != null) {
                    postParams.putAll(DeviceUtils.collectAdvertisingIds());

                    // openUDID is non-null only when GET lacked one, in which case the device id
                    // was fetched blocking. Otherwise POST keeps the value it got when the request
                    // was filled.
                    if(openUDID != null) {
                        postParams.put("openUDID", openUDID);
                    }

                    if (!postParams.containsKey("idfa") && DeviceUtils.hasAdvertisingId()) {
                        postParams.put("idfa", DeviceUtils.getAdvertisingId());
                    }
                    if (!postParams.containsKey("idfv") && DeviceUtils.hasVendorId()) {
                        postParams.put("idfv", DeviceUtils.getVendorId());
                    }
                    if (FirebaseUtils.isLibExist()) {
                        final String firebaseInstanceId = FirebaseUtils.getAppInstanceId();
                        if (MRGSStringUtils.isNotEmpty(firebaseInstanceId)) {
                            postParams.put("firebaseInstanceId", firebaseInstanceId);
                        }
                    }
                }

                // GET is formatted after the removals and POST after the additions. The hash
                // therefore covers exactly what is sent.
                String GETStringParam = MRGS.formatForHTTP(parms, null);

                String POSTStringParam = MRGS.formatForHTTP(postParams, null);

                // Every request needs a GET action; a missing one makes this line throw.
                String action = parms.get("action").toString();
                final MRGSHost host = ((MRGServiceImpl) MRGService.getInstance()).getHost();
                final String api_url = isSecure ? host.getSSLAPI() : host.getAPI();
                String urlString = api_url +
                        "?" +
                        GETStringParam +
                        "&" +
                        "hash=" +
                        getHash(action, GETStringParam, POSTStringParam);

                final MRGSRestClient rest = new MRGSRestClient(urlString, NoSslTrustingFactory.provide(), HostProvider.getInstance());

                rest.AddHeader("User-Agent", model);
                rest.AddHeader("ref", ref);

                rest.AddHeader("action", action);

                rest.AddParam("POST", POSTStringParam);
                try
                {
                    rest.Execute(MRGSRestClient.RequestMethod.POST);
                }
                catch (IOException err)
                {
                    // Network errors and non-200 responses both become MRGSTransferException
                    // failures, which the failed callback may requeue.
                    String errorString = "IOException url = " + urlString + " message = " + err.getMessage();
                    MRGSTransferException transferException = new MRGSTransferException(errorString);

                    callback.failed(sendItem, transferException);
                    return;
                }
                String response = rest.getResponse();

                int code = rest.getResponseCode();

                if (code != 200)
                {
                    MRGSLog.d("request url = " + urlString);
                    MRGSLog.d("responseCode = " + code);
                    MRGSLog.d("response = " + response);
                    String errorString = "ResponseCode = " + code + " url = " + urlString + " response = " + response;
                    MRGSTransferException transferException = new MRGSTransferException(errorString);

                    callback.failed(sendItem, transferException);
                    return;
                }

                callback.succeeded(sendItem, response);
            }
        };

        // The device id is fetched only when GET has no openUDID. getDeviceIdBlocking runs on the
        // calling thread, which is the sending thread in the loop.
        if (paramsGET.valueForKey("openUDID") == null) {
            cb2.result(DeviceUtils.getDeviceIdBlocking());
        } else {
            cb2.result(null);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked Throwable leaves unchanged without
        // being declared. The RuntimeException return type lets callers write "throw".
        throw (T) thrown;
    }

    public static synchronized void run(@Nullable final MRGSLogger logger, @NonNull final MRGSTransferManagerDelegate delegate) {
        // Delegate and logSender are replaced on every call, but the thread, lock and handler are
        // created only on the first.
        _delegate = delegate;
        logSender = new MRGSLogSender(logger);

        // The stored referrer flag is ignored on test devices, so they run the referrer check
        // again each session.
        _isReferChecked = MRGS.getUserDefaults("MRGSIsRefferChecked", false);
        if (MRGService.getInstance().isTestDevice())
            _isReferChecked = false;

        if (thread == null) {
            initHandler();

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    openSendingBuffer();

                    final int delay = 1000;
                    final int maxTry = 5;
                    int tryCount = 0;
                    // Waits at most five one-second sleeps for the advertising id before sending
                    // starts. The sends go ahead even if the id never arrives.
                    while (tryCount++ < maxTry && !MRGSDevice.getInstance().isAdvertisingIdSet()) {
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            /*NOP*/
                        }
                    }

                    // One cycle merges metrics if due, lets logSender send, and sends the buffer.
                    // It then waits up to SEND_INTERVAL_S seconds, or less if signalled.
                    while (true) {
                        lock.lock();
                        try {
                            tryToMergeMetrics();
                            logSender.sendIfReady();
                            tryToSendData();

                            sendNowCondition.await(SEND_INTERVAL_S, TimeUnit.SECONDS);
                        } catch (InterruptedException err) {
                            // If the wait is interrupted, the buffer is sent at once, skipping the
                            // pause check in tryToSendData.
                            sendData();
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            };

            thread = new Thread(runnable, "MRGSTransferManagerThread");
            // The lock and condition are created before thread.start(), so the loop never sees
            // them as null.
            lock = new ReentrantLock();
            sendNowCondition = lock.newCondition();

            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();

            if (MRGService.getInstance().isCrashReportEnabled()) {
                MRGSCrashReports.subscribe(thread);
            }
        }
    }

    private static void saveMetric(MRGSMap params)
    {
        // Not bounded here; addToSendingBuffer drains the list once METRICS_SIZE is reached.
        _metrics.add(params);
    }

    /**
     * Runs the save on a background thread, so onPause and the sending loop do not wait on file
     * I/O.
     */
    private static void saveSendingBuffer() {
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                saveSendingBufferLogged();
            }
        });
    }

    public static void saveSendingBufferSync() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);

        synchronized (_sendingBuffer) {
            // Running items come first, so after a restart in-flight requests are sent ahead of
            // those still waiting.
            int size = _sendingBuffer.size() + runningRequests.size();
            ArrayList<MRGSMap> list = new ArrayList<>(size);
            list.addAll(runningRequests);
            list.addAll(_sendingBuffer);
            list = filterBufferedRequests(list);
            // Serialization happens under the buffer lock so the snapshot stays consistent.
            // Encoding and the file write happen after the lock is released, and the write
            // replaces the previous file.
            oos.writeObject(list);
        }

        byte[] buf = MRGS.encode(baos.toByteArray(), MRGSDefine.
                show_encript_string(MRGSDefine.ENCRIPT_BUFFER).getBytes());
        MRGSFileManager.writeFile(buf, MRGSFileManager.getWritableAppPath() + "sendBuf" + ".buf");
    }

    private static ArrayList<MRGSMap> filterBufferedRequests(ArrayList<MRGSMap> requests) {
        ArrayList<MRGSMap> filteredMaps = new ArrayList<>(requests.size());

        for (MRGSMap request : requests) {
            boolean notStore = false;
            final MRGSMap parameters = (MRGSMap) request.get("params");
            if (parameters != null) {
                final MRGSMap sendingParams = (MRGSMap) parameters.get("SENDING_PARAMS");
                // The key only has to be present; NOT_STORE false still keeps a request off disk.
                // Items without params are always kept.
                notStore = sendingParams != null && sendingParams.containsKey("NOT_STORE");
            }

            if (!notStore) {
                filteredMaps.add(request);
            }
        }

        return filteredMaps;
    }


    private static void sendData()
    {
        ((MRGSApplicationImpl)MRGSApplication.getInstance()).dateChange();

        boolean isBufferEmpty;
        boolean addOnlineEvent = false;

        synchronized(_sendingBuffer)
        {
            // Online event rule: the buffer is empty, at least one send has happened, and more
            // than ONLINE_PERIOD_S have passed. For example, last send 1000 and now 1200 gives 200
            // > 180, so an online request is queued.
            isBufferEmpty = _sendingBuffer.isEmpty();

            // buffer is empty and nothing was sent for more than ONLINE_PERIOD_S: queue an online event
            if (isBufferEmpty && _lastSendTime > 0 && MRGS.timeUnix() - _lastSendTime > ONLINE_PERIOD_S) {
                addOnlineEvent = true;
            }

            if (addOnlineEvent) {
                final MRGSMap onlineMap = new MRGSMap();
                onlineMap.put("GET", new MRGSMap("action", "online"));
                addToSendingBuffer(onlineMap);
                // The buffer is marked non-empty so this cycle takes the send path.
                isBufferEmpty = false;
            }
        }

        if (!isBufferEmpty)
        {
            // With no reachability nothing moves. Items stay in _sendingBuffer for a later cycle.
            if (MRGSDevice.getInstance().getReachability() > 0)
            {
                final SendCallback callback = new SendCallback() {
                    @Override
                    public void succeeded(MRGSMap senddata, String loadData) {
                        // Removes the original item; requestRestClient always passes the uncloned
                        // one.
                        runningRequests.remove(senddata);
                        MRGSMap obj = (MRGSMap)senddata.get("params");

                        handleLoadData(loadData, obj);
                    }

                    @Override
                    public void failed(MRGSMap senddata, Exception err) {
                        runningRequests.remove(senddata);
                        MRGSMap params = (MRGSMap)senddata.get("params");
                        _delegate.uploadFailed(senddata, err.getMessage(), params);
                        MRGSLog.d("exception = " + err.getLocalizedMessage());

                        synchronized(_sendingBuffer) {
                            boolean doNotUseDefaultStrategy = false;
                            boolean sendNow = false;

                            if (params != null) {
                                MRGSMap sendingParams = (MRGSMap) params.get("SENDING_PARAMS");

                                if (sendingParams != null) {
                                    Object objSendNow = sendingParams.get("SEND_NOW");
                                    Object objDontResend = sendingParams.get("DONT_RESEND");

                                    sendNow = (objSendNow != null && ((Boolean) objSendNow));
                                    doNotUseDefaultStrategy = (objDontResend != null && ((Boolean) objDontResend));
                                }
                            }

                            // Requests are requeued unless DONT_RESEND is true. The retry records
                            // the failed attempt: id "A" failing with "timeout" gets
                            // previousRequestIdentifier "A", failure reason "timeout", and a fresh
                            // requestUniqueId.
                            if (!doNotUseDefaultStrategy) {  // put back to _buffering
                                if (params != null) {
                                    final MRGSMap inPost = (MRGSMap) params.get("POST");
                                    if (inPost != null) {
                                        final String previousIdentifier = (String) inPost.get(J_REQUEST_UNIQUE_ID, "");
                                        inPost.addObject(J_PREVIOUS_REQUEST_IDENTIFIER, previousIdentifier);
                                        inPost.addObject(J_PREVIOUS_REQUEST_FAIL_REASON, err.getMessage());
                                        inPost.addObject(J_REQUEST_UNIQUE_ID, generateUniqueRequestIdentifier());
                                    }
                                }

                                // SEND_NOW retries jump to the front. They are sent on the next
                                // cycle, not in this loop, because the loop reads only
                                // runningRequests.
                                if (sendNow) {
                                    _sendingBuffer.add(0, senddata);
                                } else {
                                    _sendingBuffer.add(senddata);
                                }
                            }
                        }
                    }
                };

                // move the buffered requests to the running queue before sending them
                synchronized (_sendingBuffer) {
                    // Moving all buffered items at once means requests added during the send wait
                    // in _sendingBuffer until the next cycle.
                    runningRequests.addAll(_sendingBuffer);
                    _sendingBuffer.clear();
                }

                MRGSMap data;
                // peek leaves the item at the head. The loop ends only because each
                // requestRestClient call leads to a callback that removes it.
                do {
                    data = runningRequests.peek();
                    if (data != null) {
                        requestRestClient(data, callback);
                    }
                } while (data != null);

                // Set after a send attempt with reachability, whether or not the requests
                // succeeded.
                _lastSendTime = MRGS.timeUnix();
            }
            else
            {
                MRGSLog.function();
                MRGSLog.d("can`t send, no internet connection");
            }
        }

        // While paused, the buffer is written to disk after every cycle, so anything left unsent
        // survives if the process ends.
        if (_isPause) {
            saveSendingBuffer();
        }
    }

    /**
     * Carries the buffer item, its params and the callback into the anonymous openUDID callback in
     * requestRestClient. sendItem is the original uncloned item.
     */
    public abstract static class SendUIDCallback implements MRGSDevice.CallbackOpenUDID {
        final MRGSMap params;
        final MRGSMap sendItem;
        final SendCallback callback;

        public SendUIDCallback(final MRGSMap params, final MRGSMap sendItem, final SendCallback callback) {
            this.params = params;
            this.sendItem = sendItem;
            this.callback = callback;
        }
    }

    public interface SendCallback {
        void succeeded(MRGSMap sendData, String response);
        void failed(MRGSMap sendData, Exception err);
    }

    /**
     * Signals from a background thread, because wakeSendingThread may block until the current send
     * cycle releases the lock.
     */
    private static void sendNow() {
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                wakeSendingThread();
            }
        });
    }

    private static void tryToMergeMetrics() {
        // Merges at most once per METRICS_MERGE_SECONDS, so metrics fewer than METRICS_SIZE still
        // go out within about five minutes.
        if (MRGS.timeUnix() - _metricsLastMergeTime >= METRICS_MERGE_SECONDS) {
            _metricsLastMergeTime = MRGS.timeUnix();
            MRGSMap metricsData = mergeMetrics();
            if (metricsData != null && metricsData.size() > 0)
                internalAddToSendingBuffer(metricsData);
        }
    }

    private static void tryToSendData() {
        // Sends while in the foreground, and for BACKGROUND_SENDING_TIME_S after a pause. Paused
        // at 100, cycles at 104, 109 and 114 still send; from 115 on they stop until onResume.
        if (!_isPause || (_isPause && MRGS.timeUnix() - _pauseStartTimestamp < BACKGROUND_SENDING_TIME_S)) {
            checkReferer();
            sendData();
        }
    }
}
