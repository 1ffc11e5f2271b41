/*
 * Looks up a registered entry by name among weakly held map keys, so an entry may drop out once
 * nothing else references it.
 */
package cache;

import android.text.TextUtils;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class EntryRegistry {

    public static final WeakHashMap<RegisteredEntry, Object> entries = new WeakHashMap<>();

    public static synchronized RegisteredEntry findByName(String name) {
        // Null or empty names return null without scanning.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        for (Map.Entry<RegisteredEntry, Object> entry : entries.entrySet()) {
            RegisteredEntry key = entry.getKey();
            if (key.name.equals(name)) {
                return key;
            }
        }
        return null;
    }
}
