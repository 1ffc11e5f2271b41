/* Stand-in for Unity Ads' store bridge (an ad SDK, not served): a sends a store event for an operation id. */
package com.unity3d.services.store.core.api;

import android.util.Log;

public class Store
{
    public static void a(Integer operationId, String event)
    {
        Log.d("UnityAds", "Store event " + event + " for " + operationId);
    }
}
