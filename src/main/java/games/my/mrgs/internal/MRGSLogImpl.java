/*
 * A lazily created, process-wide logger that writes to Android's Log under fixed tags and mirrors
 * most messages to an optional MRGSLogger. Debug and verbose output reaches logcat only when the
 * service reports itself debuggable, or when the tag was enabled through Log.isLoggable at
 * construction time. Errors and warnings always reach logcat. function() prints the location of
 * its caller, and printStackTrace logs the current stack frame by frame through d.
 */
package games.my.mrgs.internal;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGService;
import games.my.mrgs.internal.logger.MRGSLogger;

public final class MRGSLogImpl {

    private static final String TAG = "MRGService";
    private static final String LOG_TAG_FUNCTION = "MRGService.function";

    /**
     * These flags are sampled once, when the singleton is built, so changing the log properties
     * later does not affect this instance.
     */
    private final boolean extVerbose = isLoggable(TAG, Log.VERBOSE);
    private final boolean extDebug = isLoggable(TAG, Log.DEBUG);
    private final boolean extDebugFunction = isLoggable(LOG_TAG_FUNCTION, Log.VERBOSE);

    private static MRGSLogImpl instance;
    @Nullable
    private MRGSLogger logger;

    @NonNull
    public static MRGSLogImpl getInstance() {
        // The field is read once into a local and rechecked inside the lock, so concurrent first
        // callers do not each create an instance.
        MRGSLogImpl localInstance = instance;

        if (localInstance == null) {
            synchronized (MRGSLogImpl.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new MRGSLogImpl();
                }
            }
        }

        return localInstance;
    }

    public void setLogger(@Nullable MRGSLogger logger) {
        this.logger = logger;
    }

    public void d(String message) {
        if (MRGService.getInstance().isDebuggable() || extDebug) {
            Log.d(TAG, message);
        }

        if (logger != null) {
            logger.log(message);
        }
    }

    public void v(String message) {
        v(message, false);
    }

    /**
     * When withoutLogger is true, the message goes only to logcat and is not passed to the
     * MRGSLogger. The public v always passes false.
     */
    private void v(String message, boolean withoutLogger) {
        if (MRGService.getInstance().isDebuggable() || extVerbose) {
            Log.v(TAG, message);
        }

        if (logger != null && !withoutLogger) {
            logger.log(message);
        }
    }

    public void error(String message) {
        Log.e(TAG, message);
        if (logger != null) {
            logger.log(message);
        }
    }

    public void warning(String message) {
        Log.w(TAG, message);
        if (logger != null) {
            logger.log(message);
        }
    }

    public void function(boolean withoutLogger) {
        logFunction(withoutLogger);
    }

    public void function() {
        logFunction(false);
    }

    public void error(Throwable throwable) {
        // Logcat receives the throwable's message and stack, while the MRGSLogger receives only
        // throwable.toString().
        Log.e(TAG, throwable.getMessage(), throwable);
        if (logger != null) {
            logger.log(throwable.toString());
        }
    }

    public void error(String message, Throwable throwable) {
        String fullMessage = message + " " + throwable.getMessage();
        Log.e(TAG, fullMessage, throwable);
        if (logger != null) {
            logger.log(fullMessage);
        }
    }

    /**
     * Any failure from Log.isLoggable counts as disabled, so building the singleton never throws
     * because of a tag check.
     */
    private boolean isLoggable(String tag, int level) {
        try {
            return Log.isLoggable(tag, level);
        } catch (Throwable e) {
            return false;
        }
    }

    private void logFunction(boolean withoutLogger) {
        // Here withoutLogger only forces logcat output; this path never writes to the MRGSLogger.
        // For example, function(true) logs even in a non-debuggable build.
        if (MRGService.getInstance().isDebuggable() || withoutLogger || extDebugFunction) {
            String logTag = LOG_TAG_FUNCTION;
            // Both public function overloads add exactly one frame, so the index used below names
            // the same caller for either overload.
            StackTraceElement[] stack = new Throwable().fillInStackTrace().getStackTrace();
            // Index 3 skips logFunction and the two function() wrappers (MRGSLogImpl.function and
            // MRGSLog.function), naming the caller of MRGSLog.function().
            final String message = stack[3].getClassName() + "." + stack[3].getMethodName() + ":" + stack[3].getLineNumber();
            Log.d(logTag, message);
        }
    }

    public void printStackTrace(String message) {
        d("printStackTrace for function call: " + message);
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // The first three frames are skipped. Each remaining frame goes through d, so it is
        // mirrored to the MRGSLogger and logged to logcat only under the debug conditions.
        if (stack != null && stack.length > 3) {
            for (int idx = 3; idx < stack.length; ++idx) {
                d(stack[idx].toString());
            }
        }
    }

    /**
     * This is a plain alias for v, with the same debug gating and logger mirroring.
     */
    public void vp(String message) {
        v(message);
    }
}
