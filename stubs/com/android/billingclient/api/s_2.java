/*
 * Stand-in for Play Billing's service connection (obfuscated name): its client f, and d, which tells
 * the setup listener l how setup ended.
 */
package com.android.billingclient.api;

public class s_2
{
    public final BillingClientImpl f;
    public final BillingClientStateListener l;

    public s_2(BillingClientImpl client, BillingClientStateListener listener)
    {
        f = client;
        l = listener;
    }

    public void d(BillingResult result)
    {
        l.onBillingSetupFinished(result);
    }
}
