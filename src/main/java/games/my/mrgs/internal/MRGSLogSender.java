/*
 * Uploads completed log files from MRGSLogger one at a time. sendIfReady reads the first completed
 * log, queues a LogToServer request that carries the file name in its sending params, and sets a
 * waiting flag that blocks further sends. onRequestSuccess accepts only responses whose action
 * matches; it reads the file name back from the request, deletes that file, and clears the flag so
 * the next call can send the next log. Without a logger, both methods return immediately.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.logger.MRGSLogger;
import games.my.mrgs.utils.MRGSFileManager;
import games.my.mrgs.utils.MRGSJson;

import java.io.File;
import java.io.IOException;

public final class MRGSLogSender {

    @Nullable
    private final MRGSLogger logger;
    /**
     * True from the moment a log is queued until its file is deleted after a matching response.
     */
    private boolean isWaitingResult = false;

    public MRGSLogSender(@Nullable MRGSLogger logger) {
        this.logger = logger;
    }

    /**
     * If deleteLogFile returns false, isWaitingResult stays set, and sendIfReady keeps returning
     * early.
     */
    public void onRequestSuccess(String response, MRGSMap requestParams) {
        if (logger == null) {
            return;
        }

        final MRGSMap map = MRGSJson.mapWithString(response);
        if (map == null || map.valueForKey("action") == null) {
            return;
        }

        final String action = map.valueForKey("action").toString();
        if (!MRGSLogRequest.ACTION.equals(action))  {
            return;
        }

        // The name comes from the SENDING_PARAMS that createRequest filled, not from the server
        // response.
        final Object logName = requestParams.getFromPath("SENDING_PARAMS", MRGSLogRequest.J_LOG_NAME);
        if (logName instanceof String) {
            if (logger.deleteLogFile(logName.toString())) {
                isWaitingResult = false;
            }
        }
    }

    public synchronized void sendIfReady() {
        if (logger == null || isWaitingResult) {
            return;
        }

        // A null result means no completed log is available, and nothing is sent.
        File completedLog = logger.getFirstCompletedLog();
        if (completedLog == null) {
            return;
        }

        String logContent;
        try {
            logContent = MRGSFileManager.fileToString(completedLog);
            // isWaitingResult is set here, so repeated calls cannot queue the same file again
            // before a response arrives.
            MRGSTransferManager.addToSendingBuffer(MRGSLogRequest.createRequest(completedLog.getName(), logContent));
            isWaitingResult = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class MRGSLogRequest extends MRGSRequest {

        public static final String ACTION = "LogToServer";
        public static final String J_LOG_NAME = "log_name";

        private MRGSLogRequest() {
            // onRequestSuccess ignores any response whose action differs from this value.
            mGet.put("action", ACTION);
        }

        public static MRGSMap createRequest(@NonNull String fileName, @NonNull String content) {
            MRGSLogRequest request = new MRGSLogRequest();
            request.mPost.put("log", content);

            request.mSendingParams.put("NOT_STORE", true);
            request.mSendingParams.put(J_LOG_NAME, fileName);
            return request.build();
        }
    }
}
