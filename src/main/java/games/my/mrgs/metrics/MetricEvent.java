/*
 * Metric event created through Builder, which seeds value 1, level 0 and objectId 0, adds either a
 * metricCode or a metricId, and stamps eventTime at build time. toJson and fromJson turn the
 * parameter map into a JSONObject and back for storage. newBuilder copies an existing event's
 * parameters so more can be added before building again.
 */
package games.my.mrgs.metrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API to create metric events
 */
public final class MetricEvent {

    private static final String KEY_METRIC_CODE = "metricCode";
    private static final String KEY_METRIC_ID = "metricId";
    private static final String KEY_EVENT_TIME = "eventTime";

    private static final String KEY_OBJECT_ID = "objectId";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_VALUE = "value";

    private static final int DEFAULT_LEVEL = 0;
    private static final int DEFAULT_VALUE = 1;
    private static final int DEFAULT_OBJECT_ID = 0;

    final Map<String, Object> params;

    private MetricEvent(@NonNull Builder builder) {
        // The event keeps the builder's own map, so calls made on the same builder after build
        // also change this event.
        params = builder.params;
    }

    private MetricEvent(@NonNull JSONObject json) throws JSONException {
        params = new HashMap<>();
        for (Iterator<String> iterator = json.keys(); iterator.hasNext();) {
            String key = iterator.next();
            Object value = json.opt(key);
            if (key != null && value != null) {
                params.put(key, value);
            }
        }
    }

    @NonNull
    public static Builder newEvent(@NonNull String metricCode) {
        return new Builder(metricCode);
    }

    @NonNull
    public static Builder newEvent(int metricId) {
        return new Builder(metricId);
    }

    @NonNull
    public static MetricEvent fromJson(@NonNull JSONObject json) throws JSONException {
        return new MetricEvent(json);
    }

    @NonNull
    public Builder newBuilder() {
        return new Builder(this);
    }

    @NonNull
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e: params.entrySet()) {
            // JSONObject.putOpt skips null keys and values, so only non-null entries reach the
            // JSON.
            json.putOpt(e.getKey(), e.getValue());
        }
        return json;
    }

    public static class Builder {

        private final Map<String, Object> params = new HashMap<>();

        private Builder() {
            params.put(KEY_VALUE, DEFAULT_VALUE);
            params.put(KEY_LEVEL, DEFAULT_LEVEL);
            params.put(KEY_OBJECT_ID, DEFAULT_OBJECT_ID);
        }

        private Builder(@NonNull String metricCode) {
            this();
            params.put(KEY_METRIC_CODE, metricCode);
        }

        private Builder(int metricId) {
            this();
            params.put(KEY_METRIC_ID, metricId);
        }

        /**
         * This constructor does not run the default one, so only the event's existing parameters
         * are copied. That includes its old eventTime, which build then overwrites.
         */
        private Builder(@NonNull MetricEvent event) {
            params.putAll(event.params);
        }

        /**
         * Null keys or values are ignored and an existing key is overwritten, so putOpt can also
         * replace metricCode, value or any default.
         */
        @NonNull
        public Builder putOpt(@Nullable String key, @Nullable Object value) {
            if (key != null && value != null) {
                params.put(key, value);
            }
            return this;
        }

        @NonNull
        public MetricEvent build() {
            // eventTime is set on every build call, so rebuilding an event through newBuilder
            // gives it the current time.
            params.put(KEY_EVENT_TIME, MRGS.timeUnix());
            return new MetricEvent(this);
        }

        /**
         * Sets the metric value
         * @param value value of the metric
         */
        @NonNull
        public Builder setValue(int value) {
            params.put(KEY_VALUE, value);
            return this;
        }

        /**
         * Sets level
         * @param level value for level field
         */
        @NonNull
        public Builder setLevel(int level) {
            params.put(KEY_LEVEL, level);
            return this;
        }

        /**
         * Sets an object identifier
         */
        @NonNull
        public Builder setObjectId(int objectId) {
            params.put(KEY_OBJECT_ID, objectId);
            return this;
        }

    }

}
