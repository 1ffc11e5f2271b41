/*
 * Declares what the SDK needs from an external provider: the provider's id, metric events keyed
 * either by group and metric numbers or by a metric name (each with an error code and elapsed
 * milliseconds), setting the customer user id, and ad revenue logging with optional string
 * parameters.
 */
package games.my.mrgs.internal.appsflyer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface AppsFlyerProvider {
    @NonNull String getAppsFlyerId();

    void dispatchMetricEvent(final int metricGroup, final int metric, final int errorCode, final int elapsedMs);

    void dispatchMetricEvent(final String metric, final int metricGroup, final int errorCode, final int elapsedMs);

    void setCustomerUserId(final @NonNull String afId);

    void logAdRevenue(final @NonNull String source,
                      final @NonNull String adType,
                      final @NonNull String currency,
                      final double revenue,
                      final @Nullable Map<String, String> eventParams);
}
