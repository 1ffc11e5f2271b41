/* Stand-in for Unity Ads' SCAR error (an ad service's SDK, not served): an ad shown before it loaded. */
package com.unity3d.scar.adapter.common;

import adapi.AdConfig;

public class a_2
{
    public final String message;

    private a_2(String message) { this.message = message; }

    public static a_2 a(AdConfig config) { return new a_2("Ad for " + config.adUnitId + " is not loaded"); }
}
