/*
 * Defines the lifecycle-tracking contract, a lazily created process-wide instance that is always
 * an ActivityLifecycleWatcher, and the listener interface for transitions.
 */
package games.my.mrgs.internal.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public abstract class LifecycleWatcher {
    private static volatile LifecycleWatcher instance = null;

    /**
     * Double-checked locking: because the field is volatile, the instance built inside the
     * synchronized block is visible to threads that skip the lock.
     */
    public static LifecycleWatcher getInstance() {
        if (instance == null) {
            synchronized (LifecycleWatcher.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleWatcher();
                }
            }
        }
        return instance;
    }

    public abstract @NonNull Map<String, Object> dump();

    public abstract @Nullable Activity getCurrentActivity();
    public abstract boolean isApplicationActive();

    public abstract void setOnLifecycleListener(final @Nullable OnLifecycleListener onLifecycleListener);

    /**
     * The first two methods mark whole-application transitions; the last two report individual
     * activities.
     */
    public interface OnLifecycleListener {
        void onApplicationStarted(final @NonNull Activity activity);
        void onApplicationStopped(final @NonNull Activity activity);
        void onActivityResumed(final @NonNull Activity activity);
        void onActivityPaused(final @NonNull Activity activity);
    }
}
