/*
 * Base type for analytics events that turn themselves into a key-value map.
 */
package games.my.mrgs.analytics.internal.events;

import androidx.annotation.NonNull;

import java.util.Map;

public abstract class AppsFlyerEvent {
    @NonNull
    public abstract Map<String, Object> toMap();
}
