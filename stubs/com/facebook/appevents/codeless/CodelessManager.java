/*
 * Stand-in for the Facebook SDK's codeless event setup (its callers use members facebook-core
 * lacks): a shake starts a setup session for the app when its settings allow it; nothing is sent.
 */
package com.facebook.appevents.codeless;

import android.util.Log;

import com.facebook.internal.FetchedAppSettings;

public class CodelessManager
{
    public static boolean sessionStarted;

    public static void b(FetchedAppSettings settings, String applicationId)
    {
        if (settings != null && settings.codelessEventsEnabled) {
            sessionStarted = true;
            Log.d("Facebook", "codeless setup session for " + applicationId);
        }
    }
}
