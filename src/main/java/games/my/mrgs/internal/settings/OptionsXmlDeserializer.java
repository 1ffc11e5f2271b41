/*
 * Turns the Options section of MRGService.xml into MRGServiceParams. deserialize collects the
 * trimmed text of each child element into a name-to-text map. parseDate then removes every known
 * key and sets the matching field, using the app id and secret given at construction. Keys that
 * remain are unknown: they are reported as an integration problem and a warning but do not stop
 * parsing. A missing or unrecognised platform throws.
 */
package games.my.mrgs.internal.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.utils.MRGSStringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class OptionsXmlDeserializer extends XmlDeserializer<MRGServiceParams> {
    private static final String CONFIG_TAG_OPTIONS = "Options";

    private static final String J_AUTOMATIC_PAYMENT_TRACKING = "automaticPaymentTracking";
    private static final String J_BILLING_SUBSTITUTION = "billingSubstitution";
    private static final String J_BILLING_VERSION_AT_FIRST_RUN = "billingVersionAtFirstRun";
    private static final String J_CLEAR_NOTIFICATION_TRAY_ENABLED = "clearNotificationTray";
    private static final String J_CRASH_REPORTS = "crashReports";
    private static final String J_DEBUG = "debug";
    private static final String J_DEFERRED_PUSH_START = "deferredPushStart";
    private static final String J_PLATFORM = "platform";
    private static final String J_PUSH_ICON = "pushIcon";
    private static final String J_PUSH_LARGE_ICON = "pushLargeIcon";
    private static final String J_TEST_DEVICE = "testDevice";
    private static final String J_USER_ANONYMIZATION = "userAnonymization";
    private static final String J_UTM_SOURCE = "utmSource";

    /**
     * Passed unchanged to MRGServiceParams.init; they never come from the XML.
     */
    private final String appId;
    private final String appSecret;

    @Override
    public MRGServiceParams deserialize(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, String> data = new HashMap<>();
        parser.require(XmlPullParser.START_TAG, null, CONFIG_TAG_OPTIONS);
        // Stops at the first end tag. readString leaves the parser on each child's end tag, so the
        // end tag reached here is normally the one closing Options.
        while (parser.next() != XmlPullParser.END_TAG && !CONFIG_TAG_OPTIONS.equals(parser.getName()) && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // When an element repeats, only its last value is kept.
            data.put(name, readString(parser, name));
        }
        parser.require(XmlPullParser.END_TAG, null, CONFIG_TAG_OPTIONS);
        // parseDate removes keys from data, so it must run before the leftover check below.
        // Example: with platform, debug and foo present, only foo remains and is reported.
        MRGServiceParams result = parseDate(data);
        if (!data.isEmpty()) {
            String problem = "unknown \"Options\" params: " + data.toString();
            MRGSIntegrationCheck.getInstance().addProblems("MRGService.xml", problem);
            MRGSLog.warning("MRGService.xml " + problem);
        }
        return result;
    }

    public OptionsXmlDeserializer(@NonNull String appId, @NonNull String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @NonNull
    public static OptionsXmlDeserializer newInstance(@NonNull String appId, @NonNull String appSecret) {
        return new OptionsXmlDeserializer(appId, appSecret);
    }

    @NonNull
    private MRGServiceParams parseDate(@NonNull Map<String, String> options) {
        // Required key: if it is absent, empty, or matches no platform, IllegalArgumentException
        // is thrown and escapes deserialize.
        String platformText = options.remove(J_PLATFORM);
        MRGSPlatform platform = readPlatform(platformText);
        if (platform == null) {
            throw new IllegalArgumentException("Couldn't read \"" + J_PLATFORM + "\": " + platformText +
                    " from \"" + CONFIG_TAG_OPTIONS + "\" section of MRGService.xml config");
        }

        MRGServiceParams params = MRGServiceParams.init(appId, appSecret, platform);

        // Absent keys take the given default, but a present value is parsed as text: "TRUE" gives
        // true, while "" or "1" gives false even where the default is true.
        boolean debug = readBoolean(options.remove(J_DEBUG), false);
        params.setDebuggable(debug);

        boolean testDevice = readBoolean(options.remove(J_TEST_DEVICE), false);
        params.setTestDevice(testDevice);

        boolean isCrashReport = readBoolean(options.remove(J_CRASH_REPORTS), false);
        params.setCrashReportEnabled(isCrashReport);

        // An absent string key passes null to the setter; an empty element passes an empty string.
        String pushIcon = options.remove(J_PUSH_ICON);
        params.setPushIcon(pushIcon);

        String pushLargeIcon = options.remove(J_PUSH_LARGE_ICON);
        params.setPushIconLarge(pushLargeIcon);

        boolean isDeferredPush = readBoolean(options.remove(J_DEFERRED_PUSH_START), false);
        params.setDeferredPushStart(isDeferredPush);

        // Unlike most flags here, this one defaults to true when the element is absent.
        boolean clearNotificationTrayEnabled = readBoolean(options.remove(J_CLEAR_NOTIFICATION_TRAY_ENABLED), true);
        params.setClearNotificationTrayEnabled(clearNotificationTrayEnabled);

        String billingSubstitution = options.remove(J_BILLING_SUBSTITUTION);
        params.setBillingSubstitution(billingSubstitution);

        boolean userAnonymizationEnabled = readBoolean(options.remove(J_USER_ANONYMIZATION), false);
        params.setUserAnonymizationEnabled(userAnonymizationEnabled);

        String utmSource = options.remove(J_UTM_SOURCE);
        params.setUtmSource(utmSource);

        boolean automaticPaymentTracking = readBoolean(options.remove(J_AUTOMATIC_PAYMENT_TRACKING), true);
        params.setAutomaticPaymentTracking(automaticPaymentTracking);

        // Defaults to 1. A non-numeric value such as "v2" is logged by readInt and also falls back
        // to 1, while "3" gives 3.
        int billingVersionAtFirstRun = readInt(options.remove(J_BILLING_VERSION_AT_FIRST_RUN), 1);
        params.setBillingVersionAtFirstRun(billingVersionAtFirstRun);

        return params;
    }

    @Nullable
    private MRGSPlatform readPlatform(@Nullable String platformStr) {
        if (MRGSStringUtils.isNotEmpty(platformStr)) {
            for (MRGSPlatform value : MRGSPlatform.values()) {
                if (value.platformName.equalsIgnoreCase(platformStr)) {
                    return value;
                }
            }
        }

        return null;
    }
}
