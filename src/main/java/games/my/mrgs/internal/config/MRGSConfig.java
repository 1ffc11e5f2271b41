/*
 * Immutable snapshot of the remote configuration, parsed once from a JSON object by from. Scalar
 * settings are read with defaults, so a missing key never throws. Nested sections become
 * ShowcaseConfig, IronSourceConfig or IronSourceAdapterConfig, or null when they are absent or not
 * objects. The source JSON is serialized again and kept so RemoteConfigStorage can persist it, and
 * reading it back rebuilds the config through from.
 */
package games.my.mrgs.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * See remote config for details
 *
 * @see MRGSRemoteConfig
 */
public final class MRGSConfig {
    /**
     * Fallback used when the gdprDate key is missing.
     */
    static final long DEFAULT_GDPR_DATE = 1591736400;
    /**
     * Fallback used when the gdprVersion key is missing; it holds the same number as the date
     * fallback.
     */
    static final int DEFAULT_GDPR_VERSION = 1591736400;
    /**
     * Fallback billing version when the key is missing. Only 2 enables new billing, so this
     * fallback leaves it off.
     */
    static final int DEFAULT_BILLING_CODE_BASE = 1;

    private static final String J_BUNDLE_ID = "bundleId";
    private static final String J_EXTERN_ID = "externId";
    private static final String J_GDPR_DATE = "gdprDate";
    private static final String J_GDPR_VERSION = "gdprVersion";
    private static final String J_MY_GAMES_LOCALE = "mygamesLocale";
    private static final String J_PLATFORM_NUM = "platformNum";
    private static final String J_PLATFORM_TITLE = "platformTitle";
    private static final String J_TEST_PROJECT = "testProject";
    private static final String J_BILLING_VERSION = "billingVersion";
    private static final String J_AF_AD_REVENUE_REPORTING_ENABLED = "afAdRevenueReportingEnabled";
    private static final String J_SHOWCASE = "showcase";
    private static final String J_IRON_SOURCE = "ironsource";
    private static final String J_IRON_SOURCE_ADAPTER = "ironsource-adapter";
    private static final String J_DISABLE_AUTO_TRACKING = "disableAutotracking";
    private static final String J_ENABLE_SEND_NOTIFICATIONS_LOGS = "enableSendNotificationsLogs";

    private final String bundleId;
    private final String externId;
    private final long gdprDate;
    private final int gdprVersion;
    private final boolean shouldUseLocaleForMyGames;
    private final int platformNum;
    private final String platformTitle;
    /**
     * Text form of the whole source object, including keys this class does not read; this is what
     * storage writes and what toString prints.
     */
    private final String originalJson;
    private final boolean isTestProject;
    private final boolean isNewBillingAvailable;

    @Nullable
    private final ShowcaseConfig showcaseConfig;
    @Nullable
    private final IronSourceConfig ironSourceConfig;
    @Nullable
    private final IronSourceAdapterConfig ironSourceAdapterConfig;

    private final boolean autotrackingDisabled;
    private final boolean enableSendNotificationsLogs;
    private final boolean isAfAdRevenueReportingEnabled;

    private MRGSConfig(@NonNull JSONObject json) {
        this.bundleId = json.optString(J_BUNDLE_ID);
        this.externId = json.optString(J_EXTERN_ID);
        this.gdprDate = json.optLong(J_GDPR_DATE, DEFAULT_GDPR_DATE);
        this.gdprVersion = json.optInt(J_GDPR_VERSION, DEFAULT_GDPR_VERSION);
        // True only for exactly 1; a missing key, 0 or 2 all give false.
        this.shouldUseLocaleForMyGames = json.optInt(J_MY_GAMES_LOCALE) == 1;
        this.platformNum = json.optInt(J_PLATFORM_NUM);
        this.platformTitle = json.optString(J_PLATFORM_TITLE);
        // optBoolean accepts a JSON true or the string "true"; a missing key gives false.
        this.isTestProject = json.optBoolean(J_TEST_PROJECT);
        // Example: billingVersion 2 gives true, while 1, 3 or a missing key (which falls back to
        // 1) give false.
        this.isNewBillingAvailable = json.optInt(J_BILLING_VERSION,
                                                 DEFAULT_BILLING_CODE_BASE) == 2;
        // Follows the same optBoolean rule as testProject, so a missing key leaves revenue
        // reporting off.
        this.isAfAdRevenueReportingEnabled = json.optBoolean(J_AF_AD_REVENUE_REPORTING_ENABLED);
        final JSONObject showcase = json.optJSONObject(J_SHOWCASE);
        // optJSONObject returns null for a missing key or a non-object value, so the matching
        // getter returns null rather than an empty section.
        this.showcaseConfig = showcase != null ? ShowcaseConfig.from(showcase) : null;

        final JSONObject ironSource = json.optJSONObject(J_IRON_SOURCE);
        this.ironSourceConfig = ironSource != null ? IronSourceConfig.from(ironSource) : null;

        final JSONObject ironSourceAdapter = json.optJSONObject(J_IRON_SOURCE_ADAPTER);
        this.ironSourceAdapterConfig = ironSourceAdapter != null ? IronSourceAdapterConfig.from(
                ironSourceAdapter) : null;

        // Unlike the flags that require exactly 1, any nonzero integer turns these two on, for
        // example 2 or -1. A missing key gives 0 and so false.
        this.autotrackingDisabled = json.optInt(J_DISABLE_AUTO_TRACKING) != 0;
        this.enableSendNotificationsLogs = json.optInt(J_ENABLE_SEND_NOTIFICATIONS_LOGS) != 0;
        // Taken after all fields are read, and it reflects the entire input object, not only the
        // fields parsed above.
        this.originalJson = json.toString();
    }

    @NonNull
    public static MRGSConfig from(@NonNull JSONObject json) {
        return new MRGSConfig(json);
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getExternId() {
        return externId;
    }

    public long getGdprDate() {
        return gdprDate;
    }

    public int getGdprVersion() {
        return gdprVersion;
    }

    /**
     * Null when the config had no object under the ironsource-adapter key.
     */
    @Nullable
    public IronSourceAdapterConfig getIronSourceAdapterConfig() {
        return ironSourceAdapterConfig;
    }

    /**
     * Null when the config had no object under the ironsource key.
     */
    @Nullable
    public IronSourceConfig getIronSourceConfig() {
        return ironSourceConfig;
    }

    @NonNull
    public String getOriginalJson() {
        return originalJson;
    }

    public int getPlatformNum() {
        return platformNum;
    }

    public String getPlatformTitle() {
        return platformTitle;
    }

    /**
     * Null when the config had no object under the showcase key.
     */
    @Nullable
    public ShowcaseConfig getShowcaseConfig() {
        return showcaseConfig;
    }

    public boolean isAfAdRevenueReportingEnabled() {
        return isAfAdRevenueReportingEnabled;
    }

    public boolean isAutoTrackingDisabled() {
        return autotrackingDisabled;
    }

    public boolean isNewBillingAvailable() {
        return this.isNewBillingAvailable;
    }

    public boolean isSendNotificationsLogsEnable() {
        return enableSendNotificationsLogs;
    }

    public boolean isTestProject() {
        return isTestProject;
    }

    public boolean shouldUseLocaleForMyGames() {
        return shouldUseLocaleForMyGames;
    }

    @Override
    @NonNull
    public String toString() {
        // Includes the full originalJson, so the output grows with the size of the config.
        return "MRGSConfig{" +
                "bundleId='" + bundleId + '\'' +
                ", externId='" + externId + '\'' +
                ", gdprDate=" + gdprDate +
                ", gdprVersion=" + gdprVersion +
                ", shouldUseLocaleForMyGames=" + shouldUseLocaleForMyGames +
                ", platformNum=" + platformNum +
                ", platformTitle='" + platformTitle + '\'' +
                ", isTestProject=" + isTestProject +
                ", afAdRevenueReportingEnabled=" + isAfAdRevenueReportingEnabled +
                ", originalJson='" + originalJson + '\'' +
                ", showcaseConfig=" + showcaseConfig +
                ", ironSourceConfig=" + ironSourceConfig +
                ", ironSourceAdapterConfig=" + ironSourceAdapterConfig +
                ", autotrackingDisabled=" + autotrackingDisabled +
                ", enableSendNotificationsLogs=" + enableSendNotificationsLogs +
                '}';
    }
}
