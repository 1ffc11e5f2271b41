/*
 * Stand-in for Play Billing's BillingResult: response code a, debug message b.
 */
package com.android.billingclient.api;

public class BillingResult extends e_2
{
    public BillingResult(int code, String message)
    {
        super(code, message);
    }

    public int getResponseCode()
    {
        return a;
    }

    public String getDebugMessage()
    {
        return b;
    }
}
