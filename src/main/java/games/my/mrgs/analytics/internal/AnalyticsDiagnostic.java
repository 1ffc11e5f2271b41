/*
 * Collects module state for the integration report. Callers flip flags as the module initializes,
 * starts and enables payment or metric forwarding, and store the resolved params.
 * getRecommendations gives a hint only when no params were stored, getIntegrationResult prints the
 * flags, and getSettingsInfo prints the params or a placeholder.
 */
package games.my.mrgs.analytics.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.analytics.MRGSAppsFlyerParams;
import games.my.mrgs.internal.integration.DiagnosticInfo;

final class AnalyticsDiagnostic extends DiagnosticInfo {

    private AnalyticsDiagnostic() {}

    private static final String TAG = "MRGSAnalytics";

    private boolean isInitialized;
    private boolean isStartCalled;
    private boolean isEnabled;
    private boolean isForwardPaymentsEnabled;
    private boolean isForwardMetricsEnabled;
    @Nullable
    private MRGSAppsFlyerParams params;

    public void initialized() {
        isInitialized = true;
    }

    public void start() {
        isStartCalled = true;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setParams(@Nullable MRGSAppsFlyerParams value) {
        params = value;
    }

    /**
     * These setters only ever set the flags to true, and the fields are private, so the flags
     * report whether forwarding was ever enabled.
     */
    public void forwardPaymentsEnabled() {
        isForwardPaymentsEnabled = true;
    }

    public void forwardMetricsEnabled() {
        isForwardMetricsEnabled = true;
    }

    @NonNull
    @Override
    public String getRecommendations() {
        // Null params means no settings were resolved for the module; the empty string returned
        // otherwise means there is nothing to recommend.
        if (params == null) {
            return TAG + ": " + "Module was added to the project, MRGSAppsFlyerParams is null. " +
                    "Maybe, did you forget to add settings for MRGSAnalytics module?\n";
        }
        return "";
    }

    @NonNull
    @Override
    public String getIntegrationResult() {
        return "MRGSAnalytics{" +
                "\n\tisEnabled: " + isEnabled +
                "\n\tisInitialized:: " + isInitialized +
                "\n\tisStartCalled: " + isStartCalled +
                "\n\tisForwardPaymentsEnabled: " + isForwardPaymentsEnabled +
                "\n\tisForwardMetricsEnabled: " + isForwardMetricsEnabled +
                "\n}";
    }

    @Override
    public boolean hasSettings() {
        return true;
    }

    @NonNull
    @Override
    public String getSettingsInfo() {
        return params != null ? params.toString() : "MRGSAppsFlyerParams:{ <empty> }";
    }
}
