/*
 * Forwards metric events, keyed either by a numeric id or by a text code, to the AppsFlyer
 * provider held by the service instance. Each call looks the provider up again and does nothing
 * when it is null.
 */
package games.my.mrgs.internal;

import androidx.annotation.Nullable;

import games.my.mrgs.MRGService;
import games.my.mrgs.internal.appsflyer.AppsFlyerProvider;

/**
 * Static forwarding of metrics to the AppsFlyer module; calls are dropped while that module is
 * absent or not initialised.
 */
public final class MRGSAppsflyerMetricsDispatcher {

    /**
     * Private, so the class is used only through its static methods.
     */
    private MRGSAppsflyerMetricsDispatcher() {
    }

    public static void dispatchMetricEvent(int metricId, int value, int level, int objectId) {
        final AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.dispatchMetricEvent(metricId, value, level, objectId);
        }
    }

    public static void dispatchMetricEvent(String metricCode, int value, int level, int objectId) {
        final AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.dispatchMetricEvent(metricCode, value, level, objectId);
        }
    }

    @Nullable
    private static AppsFlyerProvider getProvider() {
        // Casts the public singleton to MRGServiceImpl, so this throws ClassCastException if
        // getInstance returns any other implementation.
        return ((MRGServiceImpl) MRGService.getInstance()).getAppsFlyerProvider();
    }
}
