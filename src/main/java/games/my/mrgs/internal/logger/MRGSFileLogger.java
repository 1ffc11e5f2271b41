/*
 * Writes log lines to files through java.util.logging. The log method wraps each message in a
 * record that carries the caller's thread and hands it to a single background thread. That thread
 * passes the record to an MRGSFilesHandler, which writes, rotates and keeps the files. The
 * formatter adds a timestamp and the original thread to each line. Deleting files, fetching the
 * oldest finished file and the sending switch are passed straight to the handler.
 */
package games.my.mrgs.internal.logger;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.utils.MRGSFileManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class MRGSFileLogger implements MRGSLogger {

    private final static String LOGGER_THREAD_NAME = "MRGSFileLoggerThread";
    private final static String LOGGER_NAME = "MRGSLogger";
    private final static String LOGS_DIRECTORY = "mrgservice/logs/";

    /**
     * Logger.getLogger returns the logger already registered under this name, if any, so the
     * handler added below attaches to that shared logger.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private final Executor worker;
    private final @NonNull MRGSFilesHandler fileHandler;

    public MRGSFileLogger(@NonNull Context context) throws Exception {
        logger.setLevel(Level.ALL);
        // A single worker thread writes records in the order the log calls submitted them.
        worker = Executors.newSingleThreadExecutor(new WorkerThreadFactory());

        // Files being written live under the app's writable path; the handler moves finished ones
        // under the cache directory.
        String persistentDir = MRGSFileManager.getWritableAppPath(context) + LOGS_DIRECTORY;
        String cacheDir = context.getCacheDir() + File.separator + LOGS_DIRECTORY;
        // Building the handler lists existing logs and opens a new file, so its I/O errors make
        // this constructor throw.
        fileHandler = new MRGSFilesHandler(persistentDir, cacheDir);
        fileHandler.setFormatter(new MRGSLogBufferFormatter());
        logger.addHandler(fileHandler);
        // Keeps records away from parent handlers such as the console, so they reach only the
        // files.
        logger.setUseParentHandlers(false);
    }

    @Nullable
    public static MRGSLogger newInstance(@NonNull Context context) {
        try {
            return new MRGSFileLogger(context);
        } catch (Exception e) {
            Log.e("MRGService", "Couldn't create a logger.", e);
            return null;
        }
    }

    @Override
    public boolean deleteLogFile(@NonNull String fileName) {
        return fileHandler.deleteLog(fileName);
    }

    @Override
    public @Nullable File getFirstCompletedLog() {
        return fileHandler.getFirstCompletedLog();
    }

    @Override
    public void log(String str) {
        try {
            // The record is built here, on the caller's thread, so it captures that thread's id
            // and name before the worker runs.
            final MRGSLogRecord record = new MRGSLogRecord(Level.INFO, str);
            worker.execute(() -> logger.log(record));
        } catch (Exception e) {
            Log.e("MRGService", "Couldn't log message: " + str, e);
        }
    }

    @Override
    public void setSendingEnabled(boolean enabled) {
        fileHandler.setSendingEnabled(enabled);
    }

    /**
     * Gives every logger worker the same fixed name; WorkerThreadFactory calls this.
     */
    static Thread createLoggerThread(Runnable runnable) {
        return new Thread(runnable, LOGGER_THREAD_NAME);
    }

    // Keeps the calling thread's info, since records are published on the worker thread
    public static class MRGSLogRecord extends LogRecord {
        final long threadId;
        final String threadName;

        public MRGSLogRecord(Level level, String str) {
            super(level, str);
            Thread currentThread = Thread.currentThread();
            this.threadId = currentThread.getId();
            this.threadName = currentThread.getName();
        }
    }

    public static class MRGSLogBufferFormatter extends Formatter {
        /**
         * SimpleDateFormat is not thread-safe; format runs inside the handler's synchronized
         * publish, so calls do not overlap.
         */
        private final SimpleDateFormat dateFormat;
        private MRGSLogBufferFormatter() {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        }

        private String currentThreadInfo(LogRecord record) {
            String threadName;
            long threadId;

            // Records from log carry the caller's thread; any other record falls back to the
            // thread doing the formatting.
            if (record instanceof MRGSLogRecord) {
                MRGSLogRecord mrgsLogRecord = (MRGSLogRecord) record;
                threadId = mrgsLogRecord.threadId;
                threadName = mrgsLogRecord.threadName;
            } else {
                Thread thread = Thread.currentThread();
                threadId = thread.getId();
                threadName = thread.getName();
            }

            // Yields name(id); for example, a thread named main with id 2 gives main(2).
            return new StringBuffer(threadName).append("(").append(threadId).append(")").toString();
        }

        @Override
        public String format(LogRecord record) {
            Date date = new Date(record.getMillis());
            // Each line is the timestamp, a space, the thread info, a colon and the raw message,
            // followed by a newline.
            return new StringBuffer(1000)
                    .append(dateFormat.format(date))
                    .append(" ")
                    .append(currentThreadInfo(record))
                    .append(": ")
                    .append(record.getMessage())
                    .append("\n")
                    .toString();
        }
    }
}
