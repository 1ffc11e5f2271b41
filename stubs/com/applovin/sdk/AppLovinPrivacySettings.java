/*
 * Stand-in for the AppLovin SDK's privacy settings: the values are kept in the app's preferences.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLovinPrivacySettings
{
    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences("com.applovin.sdk.privacy", Context.MODE_PRIVATE);
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context)
    {
        prefs(context).edit().putBoolean("has_user_consent", hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context)
    {
        return prefs(context).getBoolean("has_user_consent", false);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context)
    {
        prefs(context).edit().putBoolean("is_age_restricted_user", isAgeRestrictedUser).apply();
    }

    public static boolean isAgeRestrictedUser(Context context)
    {
        return prefs(context).getBoolean("is_age_restricted_user", false);
    }

    public static void setDoNotSell(boolean doNotSell, Context context)
    {
        prefs(context).edit().putBoolean("do_not_sell", doNotSell).apply();
    }

    public static boolean isDoNotSell(Context context)
    {
        return prefs(context).getBoolean("do_not_sell", false);
    }
}
