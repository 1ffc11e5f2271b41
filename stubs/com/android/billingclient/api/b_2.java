/*
 * Stand-in for Play Billing's client internals (obfuscated name): the request log and the holder of
 * the purchases-updated listener.
 */
package com.android.billingclient.api;

public abstract class b_2 extends a_2
{
    public final BroadcastManager d = new BroadcastManager();

    /** Logs one request record (see t_2). */
    public abstract void k(String record);

    public static final class BroadcastManager
    {
        public PurchasesUpdatedListener b;
    }
}
