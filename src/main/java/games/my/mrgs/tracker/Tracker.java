/*
 * Queued events are built into JSON on the caller's thread, enriched on the single worker and
 * appended to the events list; each append checks whether the list should go out as one array. The
 * events list and lastSentTime share the events lock, and defaultParams has its own. Nothing is
 * sent until MRGService is initialized and TransferManager supplies an API.
 */
package games.my.mrgs.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.TransferManager;
import games.my.mrgs.internal.api.MRGServiceApi;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.optional.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects tracker events: each is enriched with the device, user and app fields, queued, and the
 * queue is sent once it holds enough events or a minute has passed since the last sending.
 * Deprecated events and profiles go out at once to their own endpoints.
 */
public final class Tracker {

    private static final String EVENT_NAME = "eventName";
    private static final String EVENT_AD_REVENUE = "mrgs_ad_revenue";
    private static final int MAX_SIZE_TO_SENDING = 10;
    private static final int MAX_TIME_TO_SENDING = (int) TimeUnit.MINUTES.toSeconds(1);

    private static volatile Tracker instance;

    /**
     * One worker keeps events enriched and queued in the order they were tracked.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, Object> defaultParams = new HashMap<>();
    /**
     * Zero until the first flush passes the initialization check, so the first event's time test
     * compares the clock against 60 alone.
     */
    private volatile long lastSentTime = 0;

    /**
     * The volatile field publishes the constructed Tracker to other threads; the local copy saves
     * a second volatile read.
     */
    @NonNull
    public static Tracker getInstance() {
        Tracker result = instance;
        if (result == null) {
            synchronized (Tracker.class) {
                result = instance;
                if (result == null) {
                    instance = result = new Tracker();
                }
            }
        }
        return result;
    }

    /**
     * Replaces the params added to every later event; an event's own params win over them.
     */
    public void setDefaultEventParameters(@NonNull Map<String, Object> params) {
        // Clear and putAll run under one lock, so trackEvent's copy never sees a half-replaced
        // map.
        synchronized (defaultParams) {
            defaultParams.clear();
            defaultParams.putAll(params);
        }
    }

    public void trackEvent(@NonNull String eventName, @Nullable Map<String, Object> parameters) {
        final Map<String, Object> params;
        // The defaults are copied, so a later setDefaultEventParameters call does not change an
        // event already tracked.
        synchronized (defaultParams) {
            params = new HashMap<>(defaultParams);
        }
        if (parameters != null) {
            params.putAll(parameters);
        }
        // Put last, so an eventName key in the defaults or parameters is overwritten: defaults
        // {level: 3, eventName: x} with parameters {level: 5} and name win give {level: 5,
        // eventName: win}.
        params.put(EVENT_NAME, eventName);
        final JSONObject json = MRGSJson.toJson(params);
        executor.execute(() -> EventEnrichment.enrich(json, this::enqueue));
    }

    @Deprecated
    public void trackEvent(@NonNull MRGSTrackerEvent event) {
        try {
            final JSONObject json = event.toJson();
            final String endpoint = event.endpoint;
            executor.execute(() -> EventEnrichment.enrich(json, enriched -> send(api -> api.event(endpoint, enriched))));
        } catch (JSONException e) {
            MRGSLog.error("MRGSTracker#trackEvent failed, cause: " + e);
        }
    }

    @Deprecated
    public void trackUserProfile(@NonNull MRGSTrackerUserProfile profile) {
        trackProfile(profile);
    }

    public void trackProfile(@NonNull MRGSTrackerProfile profile) {
        final JSONObject json = profile.toJson();
        executor.execute(() -> EventEnrichment.enrich(json, enriched -> send(api -> api.profile(enriched))));
    }

    public void trackAdRevenue(@NonNull String adNetwork, @NonNull String adFormat, @NonNull String currency,
                               double amount, @Nullable Map<String, String> params) {
        final Map<String, Object> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        // The four fixed keys are put after the caller's params and replace entries with the same
        // names; trackEvent then adds the defaults and sets eventName to mrgs_ad_revenue.
        values.put("adNetwork", adNetwork);
        values.put("adFormat", adFormat);
        values.put("currency", currency);
        values.put("amount", amount);
        trackEvent(EVENT_AD_REVENUE, values);
    }

    /**
     * Sends every event tracked so far, after the ones still being enriched are queued, if
     * MRGService is initialized; otherwise they stay queued.
     */
    public void flush() {
        executor.execute(this::flushQueued);
    }

    private void flushQueued() {
        // Returning here leaves the list and lastSentTime untouched, so the events wait for a
        // later flush.
        if (!MRGService.getInstance().isInitialized()) {
            return;
        }
        final JSONArray array = new JSONArray();
        synchronized (events) {
            // The timer restarts on every pass of the initialization check, even when the list is
            // empty and nothing is sent.
            lastSentTime = MRGS.timeUnix();
            for (JSONObject event : events) {
                array.put(event);
            }
            // Copying and clearing under one lock puts an event appended meanwhile into the next
            // batch; the network call then runs outside the lock.
            events.clear();
        }
        if (array.length() > 0) {
            send(api -> api.events(array));
        }
    }

    public void flushIfNeed() {
        final boolean ready;
        synchronized (events) {
            // Example: with lastSentTime 1000, three queued events become ready at a clock of
            // 1060, ten are ready at once, and an empty list is never ready.
            ready = events.size() >= MAX_SIZE_TO_SENDING
                    || (!events.isEmpty() && MRGS.timeUnix() >= lastSentTime + MAX_TIME_TO_SENDING);
        }
        if (ready) {
            flushQueued();
        }
    }

    private void enqueue(@NonNull JSONObject event) {
        synchronized (events) {
            events.add(event);
        }
        flushIfNeed();
    }

    private static void send(@NonNull Consumer<MRGServiceApi> request) {
        final MRGServiceApi api = TransferManager.serviceApi();
        // Without an API the request is logged and dropped; for flushQueued the events were
        // already taken off the list.
        if (api == null) {
            MRGSLog.error("MRGSTracker couldn't send, cause: MRGService wasn't initialized");
            return;
        }
        request.accept(api);
    }
}
