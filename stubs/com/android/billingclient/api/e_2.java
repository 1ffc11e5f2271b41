/*
 * Stand-in for Play Billing's result of a request (obfuscated name): response code a, debug message b.
 */
package com.android.billingclient.api;

public class e_2
{
    public final int a;
    public final String b;

    public e_2(int code, String message)
    {
        a = code;
        b = message;
    }
}
