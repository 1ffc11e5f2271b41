/*
 * Keeps pending metric events in a private SharedPreferences file as one JSON array string plus a
 * separate count. addEvent appends under a lock, and getCount reads the stored count without
 * parsing the array. readAndClear returns every parsable event and empties the file in one locked
 * step.
 */
package games.my.mrgs.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Local storage for metric events
 */
final class MetricEventStorage {

    private static final String PREFS_NAME = "mrgs_metric_event_storage";
    private static final String KEY_COUNT = "count";
    private static final String KEY_EVENTS = "events";

    private final Context context;

    public MetricEventStorage(@NonNull Context context) {
        this.context = context;
    }

    private @NonNull
    SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private @NonNull
    JSONArray readEvents() {
        // A missing key and unparsable text both yield an empty array, so corrupt storage is
        // replaced on the next write.
        String eventsStr = getPrefs().getString(KEY_EVENTS, "[]");
        try {
            return new JSONArray(eventsStr);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Add event to the storage
     */
    public void addEvent(@NonNull MetricEvent event) {
        // The lock is on this instance, so the read-modify-write of the array is ordered only
        // among calls made through the same object.
        synchronized (this) {
            final JSONArray events = readEvents();
            try {
                events.put(event.toJson());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next read already sees the new array.
                getPrefs().edit()
                        .putString(KEY_EVENTS, events.toString())
                        .putInt(KEY_COUNT, events.length())
                        .apply();
            } catch (JSONException e) {
                MRGSLog.vp("MRGSMetrics addEvent failed, cause: " + e);
            }
        }
    }

    /**
     * retrieve cached metric events count
     * @return events count
     */
    public int getCount() {
        synchronized (this) {
            return getPrefs().getInt(KEY_COUNT, 0);
        }
    }

    /**
     * @return stored events and clear local storage
     */
    public @NonNull List<MetricEvent> readAndClear() {

        // The erase below puts a null string, which removes the key, so the next read falls back
        // to an empty array.
        final List<MetricEvent> result;
        synchronized (this) {
            result = new ArrayList<>();
            final JSONArray events = readEvents();
            for (int i = 0; i < events.length(); ++i) {
                try {
                    result.add(MetricEvent.fromJson(events.getJSONObject(i)));
                } catch (JSONException e) {
                    MRGSLog.vp("MRGSMetrics readAndClear failed, cause: " + e);
                }
            }
            // Erase all storage
            getPrefs().edit()
                    .putString(KEY_EVENTS, null)
                    .putInt(KEY_COUNT, 0)
                    .apply();
        }
        return result;
    }

}
