/*
 * Stand-in for Play Billing's client API (a billing service, not served): the calls the game makes,
 * under the names it uses. BillingClientImpl answers them.
 */
package com.android.billingclient.api;

import android.app.Activity;

public abstract class BillingClient
{
    /** Ends the connection. */
    public abstract void a();

    /** Whether subscriptions are supported: code 0, or -2 when they are not. */
    public abstract BillingResult b();

    /** Whether the client is connected. */
    public abstract boolean c();

    /** Opens the purchase screen for the flow. */
    public abstract BillingResult d(Activity activity, BillingFlowParams params);

    public abstract void startConnection(BillingClientStateListener listener);
}
