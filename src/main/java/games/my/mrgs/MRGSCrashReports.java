/*
 * Reports exceptions to the backend by building nested MRGSMap requests and queuing them through
 * MRGSTransferManager.addToSendingBuffer. Each request has a GET part naming the HandleException
 * action and a POST part carrying the details. The public sendHandleException methods send handled
 * exceptions directly. For uncaught ones, subscribe installs a per-thread handler that calls
 * logAndSendException, then passes the exception on to the default handler that existed at
 * subscription time.
 */
package games.my.mrgs;

import androidx.annotation.NonNull;

import games.my.mrgs.internal.MRGSTransferManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class MRGSCrashReports {
    public static void sendHandleException(String description) {
        // Defaults the reason, so sendHandleException("x") queues Description "x" with Reason
        // "UserException".
        sendHandleException(description, "UserException");
    }

    public static void sendHandleException(String description, String reason) {
        MRGSMap sendingDictionary = new MRGSMap();

        // Get request
        sendingDictionary.put("GET", new MRGSMap("action", "HandleException"));

        // Post request
        MRGSMap postRequest = new MRGSMap();
        postRequest.put("Description", description);
        postRequest.put("Reason", reason);
        sendingDictionary.put("POST", postRequest);

        MRGSTransferManager.addToSendingBuffer(sendingDictionary);
    }

    /**
     * Logs a snapshot of every live thread whatever the settings; the report itself is queued only
     * when crash reporting is enabled on the MRGService instance.
     */
    private static void logAndSendException(final Thread thread, final Throwable ex) {
        MRGSLog.error("[UncaughtException] " + ex.getLocalizedMessage(), ex);

        // Get the stack traces of all threads
        final Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        MRGSMap threads = new MRGSMap();
        for (Thread t : allStackTraces.keySet()) {
            final StackTraceElement[] stackTraceElements = t.getStackTrace();

            String tracedThread = "";
            for (StackTraceElement e : stackTraceElements) {
                tracedThread += e + "\n";
            }

            MRGSMap tmp = new MRGSMap();
            tmp.addObject("name", t.getName());
            tmp.addObject("priority", t.getPriority());
            tmp.addObject("state", t.getState().toString());
            tmp.addObject("stackTrace", tracedThread);
            // Entries are keyed by thread name, so when two threads share a name only the last one
            // iterated stays in the map.
            threads.addObject(t.getName(), tmp);
        }

        MRGSLog.v(threads.toString());

        if (MRGService.getInstance().isCrashReportEnabled()) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);

            // Uncaught exception
            MRGSMap mexc = new MRGSMap();

            // addObject skips null values, so an exception without a message produces no
            // ExceptionReason key at all rather than a null entry.
            mexc.addObject("ExceptionReason", ex.getMessage());
            mexc.addObject("ExceptionBacktrace", sw.toString());

            // Current thread
            mexc.addObject("threadName", thread.getName());
            mexc.addObject("threadPriority", thread.getPriority());
            mexc.addObject("threadState", thread.getState().toString());

            // Other threads
            mexc.addObject("otherThreads", threads);

            mexc.addObject("Reason", "UncaughtException");

            MRGSMap sendingDictionary = new MRGSMap();
            sendingDictionary.put("GET", new MRGSMap("action", "HandleException"));
            sendingDictionary.put("POST", mexc);
            // Unlike sendHandleException, this request carries SENDING_PARAMS with SEND_NOW set to
            // false.
            sendingDictionary.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", false));
            MRGSTransferManager.addToSendingBuffer(sendingDictionary);
        }
    }

    public static void subscribe(Thread thread) {
        // The default handler is read once here, so a default installed later is never reached
        // from this thread's handler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
                logAndSendException(thread, ex);
                // Delegation happens after logging and queuing, so the report is already buffered
                // before the default handler runs; with no default handler nothing further
                // happens.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

}
