/*
 * Stand-in for Play Billing's client (obfuscated name): the type the purchase queries are handed back on.
 */
package com.android.billingclient.api;

public abstract class a_2 extends BillingClient
{
}
