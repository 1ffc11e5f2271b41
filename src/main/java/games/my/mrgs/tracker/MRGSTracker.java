package games.my.mrgs.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Tracker service.
 * <p>
 * This service allows you to collect event history hits.
 *
 */
public final class MRGSTracker {

    /**
     * Set events default params.
     *
     * @param defaultParams custom event params
     */
    public static void setDefaultEventParameters(@NonNull Map<String, Object> defaultParams) {
        // Forwards to the Tracker singleton, which holds the defaults.
        Tracker.getInstance().setDefaultEventParameters(defaultParams);
    }

    /**
     * Track event (DEPRECATED).
     *
     * @param event event
     * @deprecated
     */
    @Deprecated
    public static void trackEvent(@NonNull MRGSTrackerEvent event) {
        // Kept only for callers still building MRGSTrackerEvent objects.
        Tracker.getInstance().trackEvent(event);
    }

    /**
     * Track event.
     *
     * @param eventName the event name
     * @param parameters event parameters or <code>null</code>
     */
    public static void trackEvent(@NonNull String eventName, @Nullable Map<String, Object> parameters) {
        // A null parameters map is allowed and forwarded as is.
        Tracker.getInstance().trackEvent(eventName, parameters);
    }

    /**
     * Update user profile information.
     *
     * @param profile user private data, origin: {@link MRGSTrackerUserProfile} (DEPRECATED)
     * @deprecated
     */
    @Deprecated
    public static void trackUserProfile(@NonNull MRGSTrackerUserProfile profile) {
        Tracker.getInstance().trackUserProfile(profile);
    }

    /**
     * Update user profile information.
     *
     * @param profile user private data, origin: {@link MRGSTrackerProfile}
     */
    public static void trackProfile(@NonNull MRGSTrackerProfile profile) {
        Tracker.getInstance().trackProfile(profile);
    }

    /**
     * Track ad revenue.
     *
     * @param adNetwork ad network name
     * @param adFormat  ad format type
     * @param currency  currency (ISO4217)
     * @param amount    ad impression amount
     * @param params    event parameters
     */
    public static void trackAdRevenue(@NonNull String adNetwork, @NonNull String adFormat, double amount, @NonNull String currency, @Nullable Map<String, String> params) {
        // The public signature takes amount before currency, while the tracker call takes currency
        // before amount; keep this swap when editing either side.
        Tracker.getInstance().trackAdRevenue(adNetwork, adFormat, currency, amount, params);
    }

    /**
     * Track ad revenue.
     *
     * @param adNetwork ad network name
     * @param adFormat  ad format type
     * @param currency  currency (ISO4217)
     * @param amount    ad impression amount
     */
    public static void trackAdRevenue(@NonNull String adNetwork, @NonNull String adFormat, double amount, @NonNull String currency) {
        // Passing null means no extra parameters for this overload.
        Tracker.getInstance().trackAdRevenue(adNetwork, adFormat, currency, amount, null);
    }

    /**
     * Instant send all events from internal queue.
     */
    public static void flush() {
        // Delegates sending of queued events to the Tracker singleton.
        Tracker.getInstance().flush();
    }

    /**
     * Private constructor: the class is only a static facade over Tracker.
     */
    private MRGSTracker() {
    }
}
