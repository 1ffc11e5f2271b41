/*
 * Enum of client-metric keys, each constant storing its string key; RetryAttempt maps to
 * "attempt", not a name-derived string.
 */
package com.moloco.sdk.internal.client_metrics_data;

import org.jetbrains.annotations.NotNull;

public enum ClientMetricsKey {
    Reason("reason"),
    AdType("ad_type"),
    Result("result"),
    Country("country"),
    RetryAttempt("attempt");

    @NotNull
    public final String key;

    ClientMetricsKey(String str) {
        this.key = str;
    }
}
