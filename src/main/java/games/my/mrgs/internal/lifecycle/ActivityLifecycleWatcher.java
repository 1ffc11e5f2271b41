/*
 * Tracks whether the app is in the foreground by registering activity callbacks on the
 * Application. It counts activities that have started and not yet stopped, remembers a current
 * activity and the last callback seen, and forwards each callback to an optional listener. The
 * count moving from 0 to 1 produces an application-started notification, and moving from 1 to 0
 * produces application-stopped. A listener attached after callbacks already fired gets the start
 * and resume calls it missed replayed by setOnLifecycleListener. When the state does not allow a
 * replay, a diagnostic snapshot is kept instead. Nothing changes until registerActivityLifecycle
 * has been called with the Application.
 */
package games.my.mrgs.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.diagnostics.SelfDiagnostics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityLifecycleWatcher extends LifecycleWatcher {
    private final static String TAG = ActivityLifecycleWatcher.class.getSimpleName();

    private @Nullable Activity currentActivity;
    private @Nullable OnLifecycleListener lifecycleListener;

    /**
     * Volatile because lifecycle callbacks write it while dump and sendMissedEvents read it; it
     * stays null until the first callback arrives.
     */
    private @Nullable volatile LifecycleEvent lastEvent = null;
    /**
     * Counts activities started and not yet stopped; any value above zero makes
     * isApplicationActive true.
     */
    private final AtomicInteger activitiesCount = new AtomicInteger(0);

    /**
     * Snapshot taken only the first time missed events could not be replayed; every later dump
     * includes it.
     */
    private Map<String, Object> blockingCondition = null;

    /**
     * Infers from lastEvent and the count which start and resume calls a late listener missed, and
     * sends them to it. With no listener, no current activity or no event yet, it only records
     * diagnostics.
     */
    private void sendMissedEvents() {
        if (lifecycleListener == null || currentActivity == null || lastEvent == null) {
            SelfDiagnostics.core.noMissedEvent();
            return;
        }

        // ON_RESUME replays both started and resumed. ON_STOP is treated the same way when the
        // count is still above zero.
        boolean missedTwoEvents = lastEvent == LifecycleEvent.ON_RESUME || (activitiesCount.get() > 0 && lastEvent == LifecycleEvent.ON_STOP);
        // ON_START replays only onApplicationStarted. So does ON_PAUSE while activities remain
        // started.
        boolean missedOneEvent = lastEvent == LifecycleEvent.ON_START || (activitiesCount.get() > 0 && lastEvent == LifecycleEvent.ON_PAUSE);

        if (missedTwoEvents) {
            SelfDiagnostics.core.missedTwoEvents();
            lifecycleListener.onApplicationStarted(currentActivity);
            lifecycleListener.onActivityResumed(currentActivity);
        } else if (missedOneEvent) {
            SelfDiagnostics.core.missedOneEvent();
            lifecycleListener.onApplicationStarted(currentActivity);
        } else {
            // Reached for ON_STOP or ON_PAUSE with the count at zero: nothing is sent, and a first
            // snapshot is kept for diagnostics.
            SelfDiagnostics.core.missedEventBlocked();
            if (blockingCondition == null) {
                blockingCondition = dump();
            }
        }
    }

    @Override
    public @NonNull Map<String, Object> dump() {
        // Copies the fields to locals so each null check and its use read the same value even if a
        // callback changes the field meanwhile.
        Activity currentActivity = this.currentActivity;
        LifecycleEvent lastEvent = this.lastEvent;

        Map<String, Object> dump = new HashMap<>();
        dump.put("currentActivity", currentActivity != null ? currentActivity.getClass().getName() : null);
        dump.put("activitiesCount", activitiesCount.get());
        dump.put("lastEvent", lastEvent != null ? lastEvent.name() : null);
        if (blockingCondition != null) {
            dump.put("blockingCondition", blockingCondition);
        }

        return dump;
    }

    @Override
    public @Nullable Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public boolean isApplicationActive() {
        return activitiesCount.get() > 0;
    }

    /**
     * Each call registers another adapter that also updates the shared count and lastEvent, so
     * repeated calls would count every activity more than once.
     */
    public void registerActivityLifecycle(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                Log.d(TAG, "onActivityStarted with activity: " + activity);
                lastEvent = LifecycleEvent.ON_START;
                // If the value is 0 (no activities), increase it up to 1 and notify application is active
                // else just increase it up to n+1 (has at least one active activity)
                if (activitiesCount.getAndIncrement() == 0) {
                    // Only the activity that takes the count from zero becomes current here; later
                    // activities become current when they resume.
                    currentActivity = activity;
                    if (lifecycleListener != null) {
                        lifecycleListener.onApplicationStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                Log.d(TAG, "onActivityStopped with activity: " + activity);
                lastEvent = LifecycleEvent.ON_STOP;
                // If the value is 1 (one last activity), decrease it down to 0 and notify application stopped
                // else just decrease it down to n-1 (has at least one active activity)
                if (activitiesCount.decrementAndGet() == 0 && lifecycleListener != null) {
                    lifecycleListener.onApplicationStopped(activity);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Log.d(TAG, "onActivityResumed with activity: " + activity);
                lastEvent = LifecycleEvent.ON_RESUME;
                // Every resume makes that activity current, so the field follows whichever
                // activity resumed last.
                currentActivity = activity;
                if (lifecycleListener != null) {
                    lifecycleListener.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Log.d(TAG, "onActivityPaused with activity: " + activity);
                lastEvent = LifecycleEvent.ON_PAUSE;
                if (lifecycleListener != null) {
                    lifecycleListener.onActivityPaused(activity);
                }
            }
        });
    }

    @Override
    public void setOnLifecycleListener(final @Nullable OnLifecycleListener onLifecycleListener) {
        Log.d(TAG, "setOnLifecycleListener: " + onLifecycleListener);
        lifecycleListener = onLifecycleListener;

        // Runs right after the assignment so any replay goes to the new listener; with null it
        // only records diagnostics.
        sendMissedEvents();
    }
}
