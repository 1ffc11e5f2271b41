/*
 * Holds an event's parameters in a string-keyed map. Every putParam overload funnels through
 * putParamInternal, which silently drops entries whose key or value is null, and a later put under
 * the same key replaces the earlier value.
 */
package games.my.mrgs.metrics;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

abstract class Event {

    protected final Map<String, Object> params = new HashMap<>();

    public void putParam(@NonNull String key, @NonNull String value) {
        putParamInternal(key, value);
    }

    public void putParam(@NonNull String key, int value) {
        putParamInternal(key, value);
    }

    public void putParam(@NonNull String key, float value) {
        putParamInternal(key, value);
    }

    public void putParam(@NonNull Map<String, Object> params) {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            putParamInternal(e.getKey(), e.getValue());
        }
    }

    public Event() {}

    private void putParamInternal(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

}
