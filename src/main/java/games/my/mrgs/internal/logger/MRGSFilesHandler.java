/*
 * Writes formatted records to one current file in the persistent directory, named after its
 * creation time in milliseconds, and counts the bytes through a MeteredStream. When a publish
 * brings that count to the limit, changeLogFile closes the file, queues it among at most three
 * active logs and opens a new one. If the active queue is already full, its oldest file is either
 * moved to the cache directory as a completed log (at most forty are kept) or deleted, depending
 * on the sending switch. The constructor first reloads both queues from disk, oldest first,
 * deleting files beyond the caps, and then opens a fresh file.
 */
package games.my.mrgs.internal.logger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.utils.MRGSFileManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.ErrorManager;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

final class MRGSFilesHandler extends StreamHandler {

    static final String LOG_FILE_NAME_EXTENSION = ".log";
    /**
     * Byte count at which publish rotates the file; a limit of 0 turns rotation off.
     */
    private static final int DEFAULT_LIMIT_64_KB = 65536;

    private static final int DEFAULT_LOGS_ACTIVE_QUEUE_SIZE = 3;
    private static final int DEFAULT_LOGS_COMPLETED_QUEUE_SIZE = 40;

    private final String persistentDir;
    private final String cacheDir;

    private File logFile;
    private MeteredStream meter;

    /**
     * Chooses whether rotated-out files are kept in the cache directory or deleted, and whether
     * getFirstCompletedLog may return an active file.
     */
    private boolean isSendingEnabled = false;

    /**
     * Both queues hold files oldest first; their capacities are the caps, and add throws when a
     * queue is full.
     */
    private final LinkedBlockingQueue<File> activeLogs = new LinkedBlockingQueue<>(DEFAULT_LOGS_ACTIVE_QUEUE_SIZE);
    private final LinkedBlockingQueue<File> completedLogs = new LinkedBlockingQueue<>(DEFAULT_LOGS_COMPLETED_QUEUE_SIZE);

    private final int limit;

    public MRGSFilesHandler(String persistentDir, String cacheDir) throws IOException, SecurityException {
        this(persistentDir, cacheDir, DEFAULT_LIMIT_64_KB);
    }

    public MRGSFilesHandler(String persistentDir, String cacheDir, int limit) throws IOException, SecurityException {
        // An empty persistent path or a negative limit is rejected; the cache path is not checked.
        if (persistentDir.length() < 1 || limit < 0) {
            throw new IllegalArgumentException();
        }
        this.persistentDir = persistentDir;
        this.cacheDir = cacheDir;
        this.limit = limit;
        // Restoring comes before startLogging so that the file created next is not listed among
        // the old logs.
        restoreLogs();
        startLogging();
    }

    static boolean isActiveLogName(java.io.File dir, String name) {
        return name.endsWith(LOG_FILE_NAME_EXTENSION);
    }

    static boolean isCompletedLogName(java.io.File dir, String name) {
        return name.endsWith(LOG_FILE_NAME_EXTENSION);
    }

    /**
     * Compares the numbers before the first dot; 1700.log against 1800.log gives a negative
     * result. A name without a numeric prefix logs an error and counts as equal.
     */
    static int compareByTimestamp(File f1, File f2) {
        try {
            String[] f1Name = f1.getName().split("\\.");
            String[] f2Name = f2.getName().split("\\.");

            long time1 = Long.parseLong(f1Name[0]);
            long time2 = Long.parseLong(f2Name[0]);

            return Long.compare(time1, time2);
        } catch (Exception e) {
            Log.e("MRGService", "Couldn't sort logs, cause " + e);
        }
        return 0;
    }

    private File createLogFile(String dir) throws IOException {
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // Millisecond names make creation order match sort order; an existing file with the same
        // name is reused, not replaced.
        String fileName = System.currentTimeMillis() + LOG_FILE_NAME_EXTENSION;

        File actual = new File(parent, fileName);
        if (!actual.exists()) {
            actual.createNewFile();
        }
        return actual;
    }

    private void open(File file, boolean append) throws IOException {
        // When appending, the meter starts at the file's current length so rotation counts the
        // bytes already on disk; the length is cast to int.
        int written = 0;
        if (append) {
            written = (int) file.length();
        }

        FileOutputStream fout = new FileOutputStream(file.toString(), append);
        BufferedOutputStream bout = new BufferedOutputStream(fout);

        meter = new MeteredStream(bout, written);
        setOutputStream(meter);
    }

    private void restoreLogs() {
        File activeLogs = new File(persistentDir);
        if (activeLogs.exists() && activeLogs.isDirectory()) {
            File[] files = activeLogs.listFiles(new LogFileFilter(0));
            sortLogs(files);

            if (files != null && files.length > 0) {
                int minimum = Math.min(files.length, DEFAULT_LOGS_ACTIVE_QUEUE_SIZE);
                List<File> activeArray = new ArrayList<>(minimum);

                long filesStayActive = 0;
                // Walks from newest to oldest. The first three files are kept, each inserted at
                // the front so the list stays oldest first, and the rest are deleted; for five
                // files t1..t5, t3, t4 and t5 stay while t2 and then t1 are deleted.
                for (long i = files.length - 1; i >= 0; i--) {
                    if (filesStayActive < DEFAULT_LOGS_ACTIVE_QUEUE_SIZE) {
                        activeArray.add(0, files[(int) i]);
                    } else {
                        MRGSFileManager.deleteFileSilently(files[(int) i]);
                    }
                    filesStayActive++;
                }
                this.activeLogs.addAll(activeArray);
            }
        }

        File completedLogs = new File(cacheDir);
        if (completedLogs.exists() && completedLogs.isDirectory()) {
            File[] files = completedLogs.listFiles(new LogFileFilter(1));
            sortLogs(files);

            if (files != null && files.length > 0) {
                int minimum = Math.min(files.length, DEFAULT_LOGS_COMPLETED_QUEUE_SIZE);
                List<File> completedArray = new ArrayList<>(minimum);

                long filesStayCompleted = 0;
                // The same pass for the cache directory, keeping up to forty completed logs.
                for (long i = files.length - 1; i >= 0; i--) {
                    if (filesStayCompleted < DEFAULT_LOGS_COMPLETED_QUEUE_SIZE) {
                        completedArray.add(0, files[(int) i]);
                    } else {
                        MRGSFileManager.deleteFileSilently(files[(int) i]);
                    }
                    filesStayCompleted++;
                }
                this.completedLogs.addAll(completedArray);
            }
        }
    }

    /**
     * Sorts in place; a null array, which listFiles returns on an I/O error, is left alone.
     */
    private void sortLogs(File[] files) {
        if (files != null && files.length > 0) {
            Arrays.sort(files, new LogFileComparator());
        }
    }

    private void startLogging() throws IOException, SecurityException {
        logFile = createLogFile(persistentDir);
        // Append mode keeps any content of a file with the same name, and the meter counts it.
        open(logFile, true);
    }

    public synchronized void changeLogFile() {
        // Level OFF makes isLoggable reject records until the saved level is set back at the end,
        // which happens even when opening the new file fails.
        Level lv = this.getLevel();
        this.setLevel(Level.OFF);

        // Flushes and closes the current file stream before the file is queued or moved.
        super.close();
        try {
            // The oldest file leaves the queue only when three are already queued, which makes
            // room for the file just closed.
            if (activeLogs.size() >= DEFAULT_LOGS_ACTIVE_QUEUE_SIZE) {
                if (isSendingEnabled) {
                    if (completedLogs.size() >= DEFAULT_LOGS_COMPLETED_QUEUE_SIZE) {
                        // With forty completed logs already kept, the oldest is deleted to make
                        // room.
                        MRGSFileManager.deleteFileSilently(completedLogs.poll());
                    }

                    File olderFile = activeLogs.poll();
                    if (olderFile != null) {
                        // If the move returns null, the file leaves the active queue without
                        // joining the completed logs.
                        File cacheFile = MRGSFileManager.moveFile(olderFile, new File(cacheDir));
                        if (cacheFile != null) {
                            completedLogs.add(cacheFile);
                        }
                    }
                } else {
                    File olderFile = activeLogs.poll();
                    MRGSFileManager.deleteFileSilently(olderFile);
                }
            }
            activeLogs.add(logFile);
            logFile = createLogFile(persistentDir);
            // The new file is opened without append, so its meter starts at zero.
            open(logFile, false);
        } catch (Exception e) {
            // Failures go to the handler's ErrorManager rather than being thrown to the publishing
            // thread.
            reportError(null, e, ErrorManager.OPEN_FAILURE);
        }

        this.setLevel(lv);
    }

    /**
     * Searches completed logs first and then active ones, matching by file name only; returns
     * false if neither queue holds that name.
     */
    public boolean deleteLog(@NonNull String logName) {
        Iterator<File> iterator = completedLogs.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            if (file.getName().equals(logName)) {
                boolean isFileDeleted = MRGSFileManager.deleteFileSilently(file);
                // The single & runs both the deletion and the queue removal, and the result is
                // true only if both succeed.
                return isFileDeleted & completedLogs.remove(file);
            }
        }

        iterator = activeLogs.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            if (file.getName().equals(logName)) {
                boolean isFileDeleted = MRGSFileManager.deleteFileSilently(file);
                return isFileDeleted & activeLogs.remove(file);
            }
        }

        return false;
    }

    /**
     * Returns the oldest completed log. If there is none and sending is enabled, it returns the
     * oldest closed active log instead. The file being written is never returned, because it joins
     * the queue only at rotation.
     */
    public @Nullable File getFirstCompletedLog() {
        if (!completedLogs.isEmpty()) {
            return completedLogs.peek();
        } else if (isSendingEnabled && !activeLogs.isEmpty()) {
            return activeLogs.peek();
        }
        return null;
    }

    @Override
    public synchronized void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        super.publish(record);
        // Flushing pushes the text through StreamHandler's writer into the meter and on to disk,
        // so written is up to date before the limit check.
        flush();
        if (limit > 0) {
            // With the 65536 default, a record that moves the count from 65500 to 65600 triggers
            // rotation, so a file can run slightly over the limit.
            if (meter.written >= limit) {
                changeLogFile();
            }
        }
    }


    /**
     * Counts every byte passed to the wrapped stream; publish compares this count against the
     * limit.
     */
    public static class MeteredStream extends OutputStream {

        private final OutputStream out;
        /**
         * Starts at the existing length when appending and is never reset; each file gets a new
         * MeteredStream.
         */
        private int written;

        public MeteredStream(OutputStream out, int written) {
            this.out = out;
            this.written = written;
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            written++;
        }

        @Override
        public void write(byte buff[]) throws IOException {
            out.write(buff);
            written += buff.length;
        }

        @Override
        public void write(byte buff[], int off, int len) throws IOException {
            out.write(buff, off, len);
            written += len;
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }

    /**
     * Affects only later rotations and lookups; files already moved or deleted stay as they are.
     */
    public void setSendingEnabled(boolean isSendingEnabled) {
        this.isSendingEnabled = isSendingEnabled;
    }
}
