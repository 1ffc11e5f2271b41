/*
 * Resolves this module's AppsFlyer settings and recognises subscription product types. findParams
 * prefers params registered in code under the MRGSAppsFlyerParams class key. Otherwise it falls
 * back to the "AppsFlyer" section of the JSON config, which fromJson turns into params only when
 * that section's enable flag is true. isSubscriptions compares a value with "subs".
 */
package games.my.mrgs.analytics.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.analytics.MRGSAppsFlyerParams;

import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerUtils {

    private AppsFlyerUtils() {}

    private static final String J_APPSFLYER = "AppsFlyer";
    private static final String J_ENABLE = "enable";
    private static final String J_APPSFLYER_APP_KEY = "app_key";
    private static final String J_APPSFLYER_INVITE_ONE_LINK = "appInviteOneLinkID";
    private static final String J_DEBUG = "debug";
    private static final String J_APPSFLYER_FORWARD_METRICS = "forwardMetrics";
    private static final String J_APPSFLYER_DONOT_FORWARD_PAYMENTS = "dontForwardReportedPayments";
    private static final String J_APPSFLYER_USE_DEVICE_ID_AS_USER_ID = "useDeviceIdAsUserId";
    private static final String J_APPSFLYER_USER_ID_WAIT_ENABLED = "userIdWaitEnabled";
    private static final String J_APPSFLYER_UNIFIED_DEEP_LINKING_ENABLED = "unifiedDeepLinkingEnabled";
    private static final String J_WAIT_FOR_TCF = "waitForTCF";

    private static final String SUBSCRIPTION = "subs";

    public static MRGSAppsFlyerParams findParams(@NonNull Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> paramsClsMap,
                                                 @NonNull Map<String, JSONObject> configJson) {
        // Uses containsKey rather than a null check on get: a key registered with a null value
        // returns null, and the JSON config is not consulted.
        if (paramsClsMap.containsKey(MRGSAppsFlyerParams.class)) {
            return (MRGSAppsFlyerParams) paramsClsMap.get(MRGSAppsFlyerParams.class);
        }
        return AppsFlyerUtils.fromJson(configJson.get(J_APPSFLYER));
    }

    public static boolean isSubscriptions(String productId) {
        return SUBSCRIPTION.equals(productId);
    }

    @Nullable
    private static MRGSAppsFlyerParams fromJson(@Nullable JSONObject jo) throws IllegalArgumentException {
        // Returns null when the section is missing or enable is false or absent, so the JSON must
        // enable the module explicitly.
        if (jo == null || !jo.optBoolean(J_ENABLE, false)) {
            return null;
        }
        // org.json optString yields an empty string for a missing app_key, so the value still goes
        // through init's non-empty check rather than being skipped.
        MRGSAppsFlyerParams params = MRGSAppsFlyerParams.init(jo.optString(J_APPSFLYER_APP_KEY));
        // A missing appInviteOneLinkID is stored as an empty string, not null.
        params.setAppInviteOneLink(jo.optString(J_APPSFLYER_INVITE_ONE_LINK));
        params.setDebuggable(jo.optBoolean(J_DEBUG, false));
        params.setForwardMetricsEnabled(jo.optBoolean(J_APPSFLYER_FORWARD_METRICS, false));
        // The JSON flag is inverted: dontForwardReportedPayments true turns payment forwarding
        // off, and when the key is absent forwarding stays on.
        params.setForwardPaymentsEnabled(!jo.optBoolean(J_APPSFLYER_DONOT_FORWARD_PAYMENTS, false));
        params.setUseDeviceIdAsUserId(jo.optBoolean(J_APPSFLYER_USE_DEVICE_ID_AS_USER_ID, false));
        params.setWaitForCustomerUserIdEnabled(jo.optBoolean(J_APPSFLYER_USER_ID_WAIT_ENABLED, false));
        // Defaults here match MRGSAppsFlyerParams: unified deep linking on and a TCF wait of 0.
        params.setUnifiedDeepLinkingEnabled(jo.optBoolean(J_APPSFLYER_UNIFIED_DEEP_LINKING_ENABLED, true));
        params.setWaitForTCF(jo.optInt(J_WAIT_FOR_TCF, 0));
        return params;
    }
}
