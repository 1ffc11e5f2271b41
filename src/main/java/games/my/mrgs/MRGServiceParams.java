package games.my.mrgs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.utils.Preconditions;
import games.my.mrgs.utils.MRGSStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for MRGService init. Contains app id, app secret and other params to run the sdk
 *
 * @see MRGService#service
 */
public final class MRGServiceParams {
    /**
     * Used as the default for billingVersion in the instance initializer.
     */
    public static final int DEFAULT_BILLING_VERSION = 1;

    private static final String J_APP_ID = "app_id";
    private static final String J_APP_SECRET = "app_secret";
    private static final String J_PLATFORM = "platform";
    private static final String J_DEBUGGABLE = "is_debuggable";
    private static final String J_TEST_DEVICE = "is_test_device";
    private static final String J_CRASH_REPORT_ENABLED = "is_crash_report_enabled";
    private static final String J_PUSH_ICON = "push_icon";
    private static final String J_PUSH_ICON_LARGE = "push_icon_large";
    private static final String J_SUBSTITUTION_BILLING = "substitution_billing";
    private static final String J_AUTOMATIC_PAYMENT_TRACKING = "automatic_payment_tracking";
    private static final String J_UTM_SOURCE = "utm_source";
    private static final String J_DEFERRED_PUSH_START = "deferred_push_start";
    private static final String J_CLEAR_NOTIFICATION_TRAY = "clear_notification_tray_enabled";
    /**
     * Written by toJson() and read back by the JSON constructor.
     */
    private static final String J_USER_ANONYMIZATION = "user_anonymization";

    /**
     * platform, appId and appSecret are final and set by every constructor; the rest can be
     * changed through setters.
     */
    private final MRGSPlatform platform;

    private final String appId;
    private final String appSecret;
    private boolean isDebuggable;
    private boolean isTestDevice;
    private boolean isCrashReportEnabled;
    private String pushIcon;
    private String pushIconLarge;
    // push service start is deferred
    private boolean deferredPushStart;
    private boolean isClearNotificationTrayEnabled;
    private boolean isUserAnonymizationEnabled;
    /**
     * Neither toJson() writes this field nor the JSON constructor reads it, so a JSON round trip
     * resets it to DEFAULT_BILLING_VERSION.
     */
    private int billingVersion;

    @Nullable
    private String substitutionBilling;
    private boolean automaticPaymentTracking;
    private String utmSource;

    {
        isDebuggable = false;
        isTestDevice = false;
        isCrashReportEnabled = false;
        pushIcon = null;
        pushIconLarge = null;
        deferredPushStart = false;
        // Defaults to true, unlike the other flags; the JSON constructor also uses true when the
        // key is missing.
        isClearNotificationTrayEnabled = true;
        isUserAnonymizationEnabled = false;
        billingVersion = DEFAULT_BILLING_VERSION;
        substitutionBilling = null;
        // The JSON constructor does not keep this default: optBoolean with no fallback yields
        // false when the key is missing.
        automaticPaymentTracking = true;
        utmSource = null;
    }

    /**
     * No checks are made here; init() is the factory that rejects empty or null arguments.
     */
    public MRGServiceParams(final @NonNull String appId, final @NonNull String appSecret, final @NonNull MRGSPlatform platform) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.platform = platform;
    }

    /**
     * Copies every field one by one; a field added later must also be added here, or copy() will
     * lose it.
     */
    public MRGServiceParams(final @NonNull MRGServiceParams src) {
        this.appId = src.appId;
        this.appSecret = src.appSecret;
        this.platform = src.platform;
        this.isDebuggable = src.isDebuggable;
        this.isTestDevice = src.isTestDevice;
        this.isCrashReportEnabled = src.isCrashReportEnabled;
        this.pushIcon = src.pushIcon;
        this.pushIconLarge = src.pushIconLarge;
        this.deferredPushStart = src.deferredPushStart;
        this.isClearNotificationTrayEnabled = src.isClearNotificationTrayEnabled;
        this.substitutionBilling = src.substitutionBilling;
        this.automaticPaymentTracking = src.automaticPaymentTracking;
        this.utmSource = src.utmSource;
        this.isUserAnonymizationEnabled = src.isUserAnonymizationEnabled;
        this.billingVersion = src.billingVersion;
    }

    /**
     * Missing keys take the defaults given to opt* calls, overriding the instance initializer
     * where they differ.
     */
    public MRGServiceParams(final @NonNull JSONObject object) throws JSONException {
        // optString returns "" for a missing key, so the emptiness check below covers both missing
        // and empty values.
        this.appId = object.optString(J_APP_ID);
        if (MRGSStringUtils.isEmpty(this.appId)) {
            throw new JSONException("App id cannot be null or empty.");
        }
        this.appSecret = object.optString(J_APP_SECRET);
        if (MRGSStringUtils.isEmpty(this.appSecret)) {
            throw new JSONException("App secret cannot be null or empty.");
        }
        try {
            // An unknown platform name makes from() throw IllegalArgumentException, rethrown here
            // as JSONException so callers catch one type.
            this.platform = MRGSPlatform.from(object.optString(J_PLATFORM));
        } catch (IllegalArgumentException ignore) {
            throw new JSONException("Invalid MRGS platform: " + object.optString(J_PLATFORM));
        }
        this.isDebuggable = object.optBoolean(J_DEBUGGABLE, false);
        this.isTestDevice = object.optBoolean(J_TEST_DEVICE, false);
        this.isCrashReportEnabled = object.optBoolean(J_CRASH_REPORT_ENABLED, false);
        // optString yields "" rather than null when the key is missing, so these string fields
        // become empty strings, not the null default.
        this.pushIcon = object.optString(J_PUSH_ICON);
        this.pushIconLarge = object.optString(J_PUSH_ICON_LARGE);
        this.deferredPushStart = object.optBoolean(J_DEFERRED_PUSH_START, false);
        this.isClearNotificationTrayEnabled = object.optBoolean(J_CLEAR_NOTIFICATION_TRAY, true);
        this.isUserAnonymizationEnabled = object.optBoolean(J_USER_ANONYMIZATION, false);
        this.substitutionBilling = object.optString(J_SUBSTITUTION_BILLING);
        // With the key missing this reads false, while the other constructors default to true.
        this.automaticPaymentTracking = object.optBoolean(J_AUTOMATIC_PAYMENT_TRACKING);
        this.utmSource = object.optString(J_UTM_SOURCE);
    }

    /**
     * @param object json object
     * @return configured object with {@code appId} and {@code secret} at least
     */
    public static @NonNull
    MRGServiceParams from(final @NonNull JSONObject object) throws JSONException {
        return new MRGServiceParams(object);
    }

    /**
     * @param appId    - application id required by mrgs service
     * @param secret   - application secret required by mrgs service
     * @param platform - specify platform your application is built against
     * @return configured object with required fields {@code appId} and {@code secret}
     */
    public static @NonNull
    MRGServiceParams init(final @NonNull String appId, final @NonNull String secret, final @NonNull MRGSPlatform platform) {
        // Fails fast on bad arguments here; the public constructor itself checks nothing.
        Preconditions.checkStringNotEmpty(appId, "MRGS appId cannot be null or empty");
        Preconditions.checkStringNotEmpty(secret, "MRGS appSecret cannot be null or empty");
        Preconditions.checkNotNull(platform, "MRGS platform cannot be null");
        return new MRGServiceParams(appId, secret, platform);
    }

    /**
     * Create a copy of this object instance.
     *
     * @return copy
     */
    public @NonNull
    MRGServiceParams copy() {
        // A new object with the same values; the String fields point to the same immutable
        // strings.
        return new MRGServiceParams(this);
    }

    /**
     * @return the application id
     */
    public @NonNull
    String getAppId() {
        return appId;
    }

    /**
     * @return the application secret
     */
    public @NonNull
    String getAppSecret() {
        return appSecret;
    }

    /**
     * @return substitution billing identifier
     */
    public @Nullable
    String getBillingSubstitution() {
        // Returns the same field as getSubstitutionBilling(); the two setters also write that one
        // field.
        return substitutionBilling;
    }

    /**
     * Gets the billing version used at first run.
     *
     * @return billing version
     */
    public int getBillingVersionAtFirstRun() {
        return billingVersion;
    }

    /**
     * @return the target platform
     */
    public @NonNull
    MRGSPlatform getPlatform() {
        return platform;
    }

    /**
     * @return custom named push icon resource id
     */
    public @Nullable
    String getPushIcon() {
        return pushIcon;
    }

    /**
     * @return custom named large push icon resource id
     */
    public @Nullable
    String getPushIconLarge() {
        return pushIconLarge;
    }

    /**
     * @return substitution billing identifier
     */
    public @Nullable
    String getSubstitutionBilling() {
        return substitutionBilling;
    }

    public @Nullable
    String getUtmSource() {
        return utmSource;
    }

    /**
     * @return {@code true} in case of automatic payment tracking
     */
    public boolean isAutomaticPaymentTracking() {
        return automaticPaymentTracking;
    }

    /**
     * @return is clear notification tray enabled
     */
    public boolean isClearNotificationTrayEnabled() {
        return isClearNotificationTrayEnabled;
    }

    /**
     * @return is crash report enabled
     */
    public boolean isCrashReportEnabled() {
        return isCrashReportEnabled;
    }

    /**
     * @return is debuggable flag
     */
    public boolean isDebuggable() {
        return isDebuggable;
    }

    /**
     * @return {@code true} in case of activation of push services should be deferred
     */
    public boolean isDeferredPushStart() {
        return deferredPushStart;
    }

    /**
     * @return is test device flag
     */
    public boolean isTestDevice() {
        return isTestDevice;
    }

    /**
     * @return is user anonymization enabled
     */
    public boolean isUserAnonymizationEnabled() {
        return isUserAnonymizationEnabled;
    }

    /**
     * Enable automatic payment tracking.
     *
     * @param automaticPaymentTracking is need to set the value manually
     */
    public void setAutomaticPaymentTracking(boolean automaticPaymentTracking) {
        this.automaticPaymentTracking = automaticPaymentTracking;
    }

    /**
     * Sets billing identifier to substitute.
     *
     * @param identifier substitution identifier
     */
    public void setBillingSubstitution(@Nullable String identifier) {
        substitutionBilling = identifier;
    }

    /**
     * Sets the billing version used at first run.
     *
     * @param version billing version
     */
    public void setBillingVersionAtFirstRun(int version) {
        this.billingVersion = version;
    }

    /**
     * Clear notification if clicked
     *
     * @param isClearNotificationTrayEnabled is need to set the value manually
     */
    public void setClearNotificationTrayEnabled(boolean isClearNotificationTrayEnabled) {
        this.isClearNotificationTrayEnabled = isClearNotificationTrayEnabled;
    }

    /**
     * Sets the crash report flag.
     *
     * @param isCrashReportEnabled - crash report flag value to be set
     */
    public void setCrashReportEnabled(boolean isCrashReportEnabled) {
        this.isCrashReportEnabled = isCrashReportEnabled;
    }

    /**
     * Sets the debuggable flag.
     *
     * @param isDebuggable is need to set the value manually
     */
    public void setDebuggable(boolean isDebuggable) {
        this.isDebuggable = isDebuggable;
    }

    /**
     * Defer activation of the push service behind manual start
     *
     * @param value {@code true} to start PushService manually
     */
    public void setDeferredPushStart(boolean value) {
        deferredPushStart = value;
    }

    /**
     * Sets custom named push icon resource id
     *
     * @param pushIcon is need to set the value manually
     */
    public void setPushIcon(@Nullable String pushIcon) {
        this.pushIcon = pushIcon;
    }

    /**
     * Sets custom named large push icon resource id
     *
     * @param pushIconLarge is need to set the value manually
     */
    public void setPushIconLarge(@Nullable String pushIconLarge) {
        this.pushIconLarge = pushIconLarge;
    }

    /**
     * @param substitutionBilling string identifier for native substitution billing
     */
    public void setSubstitutionBilling(@Nullable String substitutionBilling) {
        this.substitutionBilling = substitutionBilling;
    }

    /**
     * @param isTestDevice is need to set the value manually
     */
    public void setTestDevice(boolean isTestDevice) {
        this.isTestDevice = isTestDevice;
    }

    /**
     * Enables user anonymization
     *
     * @param value anonymization flag
     */
    public void setUserAnonymizationEnabled(boolean value) {
        isUserAnonymizationEnabled = value;
    }

    /**
     * Set the end user's UTM Source
     *
     * @param utmSource string
     */
    public void setUtmSource(@Nullable String utmSource) {
        this.utmSource = utmSource;
    }

    /**
     * @return {@link JSONObject} presentation of this object
     */
    public @NonNull
    JSONObject toJson() throws JSONException {
        final JSONObject result = new JSONObject();

        // putOpt skips null values, so null push icons, utm source and substitution billing leave
        // no key at all.
        result.putOpt(J_APP_ID, appId);
        result.putOpt(J_APP_SECRET, appSecret);
        // Written as platformName; the JSON constructor turns it back through MRGSPlatform.from().
        result.putOpt(J_PLATFORM, platform.platformName);

        result.putOpt(J_DEBUGGABLE, isDebuggable);
        result.putOpt(J_TEST_DEVICE, isTestDevice);
        result.putOpt(J_CRASH_REPORT_ENABLED, isCrashReportEnabled);

        result.putOpt(J_PUSH_ICON, pushIcon);
        result.putOpt(J_PUSH_ICON_LARGE, pushIconLarge);

        result.putOpt(J_SUBSTITUTION_BILLING, substitutionBilling);
        result.putOpt(J_AUTOMATIC_PAYMENT_TRACKING, automaticPaymentTracking);
        result.putOpt(J_UTM_SOURCE, utmSource);
        result.putOpt(J_USER_ANONYMIZATION, isUserAnonymizationEnabled);
        result.putOpt(J_DEFERRED_PUSH_START, deferredPushStart);
        result.putOpt(J_CLEAR_NOTIFICATION_TRAY, isClearNotificationTrayEnabled);

        return result;
    }

    @Override
    public @NonNull
    String toString() {
        final StringBuilder sb = new StringBuilder("MRGServiceParams{");
        sb.append("appId='").append(appId).append('\'');
        // The secret is passed through cutCredentials so the full value does not appear in log
        // output.
        sb.append(", appSecret='").append(MRGSStringUtils.cutCredentials(appSecret)).append('\'');
        sb.append(", platform=").append(platform);
        sb.append(", isDebuggable=").append(isDebuggable);
        sb.append(", isTestDevice=").append(isTestDevice);
        sb.append(", isCrashReportEnabled=").append(isCrashReportEnabled);
        // Optional strings are printed only when set, so the output stays short.
        if (pushIcon != null) {
            sb.append(", pushIcon='").append(pushIcon).append('\'');
        }
        if (pushIconLarge != null) {
            sb.append(", pushIconLarge='").append(pushIconLarge).append('\'');
        }
        if (utmSource != null) {
            sb.append(", utmSource='").append(utmSource).append('\'');
        }
        if (substitutionBilling != null) {
            sb.append(", substitutionBilling='").append(substitutionBilling).append('\'');
        }
        sb.append(", isClearNotificationTrayEnabled=").append(isClearNotificationTrayEnabled);
        sb.append(", isUserAnonymizationEnabled=").append(isUserAnonymizationEnabled);
        sb.append(", automaticPaymentTracking=").append(automaticPaymentTracking);
        sb.append("'}");
        return sb.toString();
    }
}
