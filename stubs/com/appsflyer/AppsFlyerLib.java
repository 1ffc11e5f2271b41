/*
 * Stand-in for the AppsFlyer SDK's entry point (an attribution service, not rebuilt): it sends
 * nothing and logs under "AppsFlyer" what it is given (keys, ids, events, revenue). The install id
 * is made once per installation and kept in the app's preferences, as the SDK keeps its own.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class AppsFlyerLib
{
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance()
    {
        return instance;
    }

    /** conversionListener: the SDK's conversion data listener; the game passes none. */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context)
    {
        Log.i(TAG, "init devKey=" + devKey);
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener)
    {
        Log.i(TAG, "start devKey=" + devKey);
        if (listener != null)
            listener.onSuccess();
    }

    public void stop(boolean shouldStop, Context context)
    {
        Log.i(TAG, "stop " + shouldStop);
    }

    public void setAppId(String appId)
    {
        Log.i(TAG, "setAppId " + appId);
    }

    public void setCustomerUserId(String userId)
    {
        Log.i(TAG, "setCustomerUserId " + userId);
    }

    public void setDebugLog(boolean debug)
    {
        Log.i(TAG, "setDebugLog " + debug);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues)
    {
        Log.i(TAG, "logEvent " + eventName + " " + new TreeMap<String, Object>(eventValues));
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters)
    {
        Log.i(TAG, "logAdRevenue " + adRevenueData + " " + new TreeMap<String, Object>(additionalParameters));
    }

    public String getAppsFlyerUID(Context context)
    {
        android.content.SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null)
        {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
