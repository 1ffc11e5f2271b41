/*
 * Stand-in for an ironSource ad unit's listener (obfuscated name; an ad SDK, not served): records
 * the last load failure it was told of.
 */
package com.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

public class y_2
{
    public String lastFailure;

    public static void i(y_2 listener, AdapterErrorType type, int code, String message)
    {
        listener.lastFailure = type + " " + code + " " + message;
    }
}
