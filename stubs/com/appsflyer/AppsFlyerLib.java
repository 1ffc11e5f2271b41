// Stand-in for the AppsFlyer attribution SDK (served versions lack AFAdRevenueData and
// MediationNetwork, which the callers use). There is no attribution server here: the stand-in
// keeps the settings the app gives it, makes and keeps the install's AppsFlyer id, and writes
// every event, session and ad revenue it is handed to the log under the tag "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {

    public static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer-data";
    private static final String KEY_UID = "AF_INSTALLATION";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean waitForCustomerUserId;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }

    public String getSdkVersion() {
        return "version: 6.15.0 (stand-in)";
    }

    /**
     * The conversion listener is dropped, so it is never called; AppsFlyer's SDK reports install
     * attribution through it.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        log("init devKey=" + devKey);
        return this;
    }

    public void start(Context context) {
        if (devKey == null) {
            log("start skipped: init was not called");
            return;
        }
        started = true;
        if (waitForCustomerUserId) {
            log("start: launch waits for the customer user id");
        } else {
            log("start uid=" + getAppsFlyerUID(context) + " customerUserId=" + AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        }
    }

    /** The launch the game starts with its own dev key: logged, then reported sent. */
    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        // Reports success at once with no request made, whereas AppsFlyer's SDK answers only after
        // its server replies, possibly through onError.
        started = true;
        log("start devKey=" + devKey);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void stop(boolean shouldStop, Context context) {
        // Only logged, and started stays true, whereas AppsFlyer's stop(true) halts the SDK's
        // reporting.
        log("stop " + shouldStop);
    }

    public void setAppId(String appId) {
        AppsFlyerProperties.getInstance().set("appid", appId);
        log("setAppId " + appId);
    }

    /**
     * The install's id: the install time in milliseconds and a random number, made once.
     */
    public String getAppsFlyerUID(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public void setHost(String prefix, String host) {
        AppsFlyerProperties.getInstance().set("custom_host", prefix + host);
    }

    public void anonymizeUser(boolean anonymize) {
        AppsFlyerProperties.getInstance().set("deviceTrackingDisabled", String.valueOf(anonymize));
    }

    public void setDebugLog(boolean debug) {
        AppsFlyerProperties.getInstance().set("shouldLog", String.valueOf(debug));
        log("setDebugLog " + debug);
    }

    public void setLogLevel(AFLogger.LogLevel level) {
        AppsFlyerProperties.getInstance().set("logLevel", level.name());
    }

    public void setCollectOaid(boolean collect) {
        AppsFlyerProperties.getInstance().set("collectOAID", String.valueOf(collect));
    }

    public void setAppInviteOneLink(String oneLinkId) {
        AppsFlyerProperties.getInstance().set(AppsFlyerProperties.ONELINK_ID, oneLinkId);
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set(AppsFlyerProperties.APP_USER_ID, id);
        log("setCustomerUserId " + id);
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    public void setCustomerIdAndLogSession(String id, Context context) {
        setCustomerUserId(id);
        if (waitForCustomerUserId) {
            waitForCustomerUserId = false;
            if (started) {
                start(context);
            }
        }
    }

    /** No deep links are resolved here, so the listener is never called. */
    public void subscribeForDeepLink(DeepLinkListener listener) {
    }

    public void setCurrencyCode(String currencyCode) {
        AppsFlyerProperties.getInstance().set("currencyCode", currencyCode);
    }

    public void enableTCFDataCollection(boolean enable) {
        AppsFlyerProperties.getInstance().set("collectTCF", String.valueOf(enable));
        log("enableTCFDataCollection " + enable);
    }

    public void setConsentData(AppsFlyerConsent consent) {
        AppsFlyerProperties.getInstance().set("consent", String.valueOf(consent));
        log("setConsentData " + consent);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logged, with keys sorted; AppsFlyer's SDK sends the event to its server.
        log("logEvent " + eventName + " " + (eventValues == null ? null : new TreeMap<String, Object>(eventValues)));
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        log("logAdRevenue " + adRevenueData + " " + (additionalParameters == null ? null : new TreeMap<String, Object>(additionalParameters)));
    }
}
