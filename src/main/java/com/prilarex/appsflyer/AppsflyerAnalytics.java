/*
 * Wraps the AppsFlyer SDK singleton in static methods that take string and Bundle arguments, and
 * uses the static BlitzActivity.instance as the Android context wherever the SDK needs one.
 * Bundles are copied into HashMaps before events or ad revenue are logged. The start and stop
 * calls report their outcome only to the log. Setup is split across setAppId, setDevKey, setDebug
 * and startTracking, and the class holds no state beyond constant tables.
 */
package com.prilarex.appsflyer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.prilarex.core.BlitzActivity;

import java.util.HashMap;
import java.util.Map;

public class AppsflyerAnalytics {
    private static final String TAG = "appsflyer";
    /**
     * Immutable lookup from the caller's mediation name to the SDK enum; only the exact key
     * "APPLOVIN" matches, so any other spelling or letter case falls back to CUSTOM_MEDIATION
     * below.
     */
    private static final Map<String, MediationNetwork> mediationNetworks = Map.ofEntries(
            Map.entry("APPLOVIN", MediationNetwork.APPLOVIN_MAX)
    );

    public static String getAppsFlyerUID() {
        Context context = BlitzActivity.instance;
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    public static void logRevenue(
            String mediationNetworkName, String monetizationNetworkName,
            String amountString, String currency, Bundle params
    ) {
        Log.d(TAG, "logRevenue(" +
                mediationNetworkName + ", " + monetizationNetworkName + ", " +
                amountString + ", " + currency + ") have been called"
        );
        // Checked before the lookup and the key loop, so a null Bundle fails with this message
        // rather than a NullPointerException inside the loop.
        if (params == null) throw new IllegalArgumentException("Bundle in argument `params` cannot be null.");

        // A null mediation name falls back to CUSTOM_MEDIATION too; it is checked first, since
        // Map.ofEntries lookups of null throw on getOrDefault as well as get.
        MediationNetwork mediationNetwork = mediationNetworkName == null
                ? MediationNetwork.CUSTOM_MEDIATION
                : mediationNetworks.getOrDefault(mediationNetworkName, MediationNetwork.CUSTOM_MEDIATION);
        HashMap<String, Object> eventValues = new HashMap<>();
        for(String key : params.keySet()) {
            // getString returns null for any value that is not a String, so an int or double put
            // in the Bundle reaches AppsFlyer as a null entry; trackEvent copies values with their
            // original types instead.
            eventValues.put(key, params.getString(key));
        }

        AFAdRevenueData adRevenueData = new AFAdRevenueData(
                monetizationNetworkName, mediationNetwork,
                currency, Double.parseDouble(amountString)
        );
        AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, eventValues);
    }

    public static void setAppId(String appIdString) {
        AppsFlyerLib.getInstance().setAppId(appIdString);
    }

    public static void setCustomerUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    public static void setDebug() {
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    public static void setDevKey(String appsFlyerDevKey) {
        Context context = BlitzActivity.instance;
        // Initializes the SDK with the dev key and no conversion listener; startTracking passes
        // the key again to start.
        AppsFlyerLib.getInstance().init(appsFlyerDevKey, null, context);
    }

    public static void startTracking(String appsFlyerDevKey) {
        Log.d(TAG, "startTracking have been called");
        Context context = BlitzActivity.instance;
        AppsFlyerLib.getInstance().start(
                context,
                appsFlyerDevKey,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "Launch sent successfully, got 200 response code from server");
                    }
                    @Override
                    public void onError(int errorCode, @NonNull String errorDescription) {
                        Log.e(TAG, "Launch failed to be sent:\n" + "Error code: " + errorCode + "\n" + "Error description: " + errorDescription);
                    }
                }
        );
    }

    public static void stopTracking(boolean isStopped) {
        Log.d(TAG, "stopTracking have been called");
        Context context = BlitzActivity.instance;
        AppsFlyerLib.getInstance().stop(isStopped, context);
    }

    public static void trackEvent(String eventName, Bundle params) {
        Log.d(TAG, "trackEvent(" + eventName + ") have been called");
        if (params == null) throw new IllegalArgumentException("Bundle in argument `params` cannot be null.");

        HashMap<String, Object> eventValues = new HashMap<>();
        for(String key : params.keySet()) {
            eventValues.put(key, params.get(key));
        }

        Context context = BlitzActivity.instance;
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }
}
