/*
 * Holds this module's AppsFlyer settings: a dev key fixed at construction, plus mutable flags and
 * values for the invite link, debugging, forwarding, user id handling, deep linking and a TCF
 * wait. Instances come from init, which checks the key, or from the public constructors. copy
 * duplicates every field through the copy constructor, so later changes to one object do not reach
 * the other. toString masks the dev key before printing.
 */
package games.my.mrgs.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.internal.utils.Preconditions;
import games.my.mrgs.utils.MRGSStringUtils;

@SuppressWarnings("unused")
public final class MRGSAppsFlyerParams implements MRGSModuleParams {
    @NonNull
    public static MRGSAppsFlyerParams init(@NonNull String devKey) {
        Preconditions.checkStringNotEmpty(devKey, "AppsFlyer devKey cannot be null or empty.");
        return new MRGSAppsFlyerParams(devKey);
    }

    public MRGSAppsFlyerParams(@NonNull String devKey) {
        this.devKey = devKey;
    }

    /**
     * Copies all nine fields. A field added later must also be copied here, or copy will quietly
     * reset it to its default.
     */
    public MRGSAppsFlyerParams(@NonNull MRGSAppsFlyerParams mrgsAppsFlyerParams) {
        devKey = mrgsAppsFlyerParams.devKey;
        appInviteOneLink = mrgsAppsFlyerParams.appInviteOneLink;
        isDebuggable = mrgsAppsFlyerParams.isDebuggable;
        isForwardMetricsEnabled = mrgsAppsFlyerParams.isForwardMetricsEnabled;
        isForwardPaymentsEnabled = mrgsAppsFlyerParams.isForwardPaymentsEnabled;
        shouldUseDeviceIdAsUserId = mrgsAppsFlyerParams.shouldUseDeviceIdAsUserId;
        waitForCustomerUserIdEnabled = mrgsAppsFlyerParams.waitForCustomerUserIdEnabled;
        unifiedDeepLinkingEnabled = mrgsAppsFlyerParams.unifiedDeepLinkingEnabled;
        waitForTCF = mrgsAppsFlyerParams.waitForTCF;
    }

    @Override
    @NonNull
    public MRGSAppsFlyerParams copy() {
        // Satisfies MRGSModuleParams.copy; the only values the result shares with this object are
        // the immutable strings.
        return new MRGSAppsFlyerParams(this);
    }

    @Nullable
    public String getAppInviteOneLink() {
        return appInviteOneLink;
    }

    @NonNull
    public String getDevKey() {
        return devKey;
    }

    /**
     * Returned exactly as set; setWaitForTCF applies no range check, so zero or negative values
     * reach callers unchanged.
     */
    public int getWaitForTCF() {
        return waitForTCF;
    }

    public boolean getWaitForCustomerUserIdEnabled() {
        return waitForCustomerUserIdEnabled;
    }

    public boolean isDebuggable() {
        return isDebuggable;
    }

    public boolean isForwardMetricsEnabled() {
        return isForwardMetricsEnabled;
    }

    public boolean isForwardPaymentsEnabled() {
        return isForwardPaymentsEnabled;
    }

    public boolean isUnifiedDeepLinkingEnabled() {
        return unifiedDeepLinkingEnabled;
    }

    public void setAppInviteOneLink(@Nullable String appInviteOneLink) {
        this.appInviteOneLink = appInviteOneLink;
    }

    public void setDebuggable(boolean isDebuggable) {
        this.isDebuggable = isDebuggable;
    }

    public void setForwardMetricsEnabled(boolean isForwardMetricsEnabled) {
        this.isForwardMetricsEnabled = isForwardMetricsEnabled;
    }

    public void setForwardPaymentsEnabled(boolean isForwardPaymentsEnabled) {
        this.isForwardPaymentsEnabled = isForwardPaymentsEnabled;
    }

    public void setUnifiedDeepLinkingEnabled(boolean unifiedDeepLinkingEnabled) {
        this.unifiedDeepLinkingEnabled = unifiedDeepLinkingEnabled;
    }

    /**
     * The setter name differs from the field name; the matching getter is
     * shouldUseDeviceIdAsUserId.
     */
    public void setUseDeviceIdAsUserId(boolean useDeviceId) {
        shouldUseDeviceIdAsUserId = useDeviceId;
    }

    public void setWaitForCustomerUserIdEnabled(boolean waitForCustomerUserIdEnabled) {
        this.waitForCustomerUserIdEnabled = waitForCustomerUserIdEnabled;
    }

    /**
     * Stored without validation.
     */
    public void setWaitForTCF(int waitDelay) {
        waitForTCF = waitDelay;
    }

    public boolean shouldUseDeviceIdAsUserId() {
        return shouldUseDeviceIdAsUserId;
    }

    @Override
    @NonNull
    public String toString() {
        // Only the dev key goes through cutCredentials; every other field prints as is, and a null
        // invite link prints as null. AnalyticsDiagnostic.getSettingsInfo uses this text.
        return "MRGSAppsFlyerParams{" +
                "devKey='" + MRGSStringUtils.cutCredentials(devKey) + '\'' +
                ", appInviteOneLink='" + appInviteOneLink + '\'' +
                ", isDebuggable=" + isDebuggable +
                ", isForwardMetricsEnabled=" + isForwardMetricsEnabled +
                ", isForwardPaymentsEnabled=" + isForwardPaymentsEnabled +
                ", useDeviceIdAsUserId=" + shouldUseDeviceIdAsUserId +
                ", waitForCustomerUserIdEnabled=" + waitForCustomerUserIdEnabled +
                ", unifiedDeepLinkingEnabled=" + unifiedDeepLinkingEnabled +
                ", waitForTCF=" + waitForTCF +
                '}';
    }

    @NonNull
    private final String devKey;
    @Nullable
    private String appInviteOneLink;
    /**
     * These defaults match what AppsFlyerUtils.fromJson produces when a JSON key is absent: debug
     * and metric forwarding off, payment forwarding on, unified deep linking on, and a TCF wait of
     * 0.
     */
    private boolean isDebuggable = false;
    private boolean isForwardMetricsEnabled = false;
    private boolean isForwardPaymentsEnabled = true;

    private boolean shouldUseDeviceIdAsUserId = false;

    private boolean waitForCustomerUserIdEnabled = false;
    private boolean unifiedDeepLinkingEnabled = true;

    private int waitForTCF = 0;
}
