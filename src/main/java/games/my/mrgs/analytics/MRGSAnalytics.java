/*
 * Hands out one lazily created, process-wide analytics object whose concrete type is
 * AnalyticsImpl. Callers reach the AppsFlyer wrapper through getAppsFlyer or send named events
 * with an optional value map.
 */
package games.my.mrgs.analytics;

import androidx.annotation.NonNull;

import games.my.mrgs.analytics.internal.AnalyticsImpl;

import java.util.Map;

public abstract class MRGSAnalytics {
    @NonNull
    public static MRGSAnalytics getInstance() {
        // Double-checked locking: the volatile field is read once into a local, and only a caller
        // that still sees null inside the class lock builds AnalyticsImpl, so concurrent first
        // calls share one object.
        MRGSAnalytics localRef = instance;
        if (localRef == null) {
            synchronized (MRGSAnalytics.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new AnalyticsImpl();
                }
            }
        }
        return localRef;
    }

    @NonNull
    public abstract MRGSAppsFlyer getAppsFlyer();

    public abstract void sendEvent(@NonNull String eventName, Map<String, Object> eventValues);

    private static volatile MRGSAnalytics instance;

    protected static final String TAG = "MRGSAnalytics";
}
