package games.my.mrgs.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.utils.MRGSStringUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rule for event parameters: an entry with a null name or value is left out.
 */
final class TrackerUtils {

    private TrackerUtils() {
    }

    /**
     * Null keys and values are dropped rather than stored, so callers can pass optional fields
     * unchecked. A later put with the same key replaces the earlier value.
     */
    static void optParam(@NonNull Map<String, Object> params, @Nullable String key, @Nullable Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    static void optParams(@NonNull Map<String, Object> params, @Nullable Map<String, Object> values) {
        if (values != null) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                optParam(params, e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Adds the entries of a JSON object text; null, empty or malformed text adds nothing.
     */
    static void optParams(@NonNull Map<String, Object> params, @Nullable String json) {
        if (MRGSStringUtils.isEmpty(json)) {
            return;
        }
        try {
            final JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                // JSON null becomes Java null here, so optParam drops it instead of storing
                // JSONObject.NULL.
                optParam(params, key, object.isNull(key) ? null : object.get(key));
            }
        } catch (JSONException e) {
            MRGSLog.error("MRGSTracker couldn't read event params: " + json);
        }
    }
}
