/*
 * Static helpers for MRGSMap lookups with a fallback value and for puts that skip null values.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSMap;

import java.util.Map;

public final class MapUtils {

    private MapUtils() {

    }

    public static <T> T get(@NonNull MRGSMap map, @NonNull String key, T defaultValue) {

        try {
            // Returns defaultValue when the key has no value or the lookup throws.
            T value = (T) map.valueForKey(key);
            return value != null ? value : defaultValue;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static <T> T putOpt(@NonNull Map<String, T> map,
                               @NonNull String key,
                               @Nullable T value) {

        // A null value leaves the map untouched and returns null; otherwise returns the previous
        // value.
        if (value != null) {
            return map.put(key, value);
        }

        return null;
    }
}
