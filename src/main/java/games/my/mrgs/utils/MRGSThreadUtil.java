package games.my.mrgs.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.utils.optional.Optional;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work and the main looper for UI work.
 */
public final class MRGSThreadUtil {

    /**
     * Threads are created as needed and reused, so background work never waits in a queue and the
     * thread count has no cap.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private MRGSThreadUtil() {
    }

    @NonNull
    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static void invokeInBackground(@NonNull Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Runs the work in the background and hands its result to the action on the UI thread; a
     * failure or a null result arrives as an empty Optional.
     */
    public static <T> void invokeInBackground(@NonNull final Callable<T> work, @NonNull final MRGSAction<T> action) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = work.call();
                } catch (Exception e) {
                    // Exceptions are logged and become an empty result. Errors are not caught, and
                    // in that case the action is never called.
                    MRGSLog.vp("MRGSThreadUtil background work failed: " + e);
                }
                final Optional<T> value = Optional.ofNullable(result);
                invokeInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        action.execute(value);
                    }
                });
            }
        });
    }

    /**
     * Always posts, so the runnable never runs before this method returns.
     */
    public static void invokeInUiThread(@NonNull Runnable runnable) {
        // Every post goes to the main looper's single queue, so runnables run in the order they
        // were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Runs at once when already on the UI thread, otherwise posts.
     */
    public static void runOnUiThread(@NonNull Runnable runnable) {
        // Running inline means the runnable may finish before this method returns, unlike
        // invokeInUiThread.
        if (isMainThread()) {
            runnable.run();
        } else {
            invokeInUiThread(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void sleepSilently(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // This restores the interrupt flag that the exception cleared, so callers can still
            // see the interruption. The sleep ends early.
            Thread.currentThread().interrupt();
        }
    }
}
