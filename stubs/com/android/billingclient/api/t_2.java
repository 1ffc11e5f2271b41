/*
 * Stand-in for Play Billing's request records (obfuscated name): what failed, in which request.
 */
package com.android.billingclient.api;

public class t_2
{
    /** reason: why the request ended; request: which request (4 consume, 8 SKU details, ...). */
    public static String a(int reason, int request, e_2 result)
    {
        return "request=" + request + " reason=" + reason + " code=" + result.a;
    }
}
