/*
 * Stand-in for Play Billing's fixed results (obfuscated name), with Play's response codes.
 */
package com.android.billingclient.api;

public class v_2
{
    public static final BillingResult d = new BillingResult(5, "SKU list must be set");
    public static final BillingResult e = new BillingResult(5, "SKU type must be set");
    public static final BillingResult j = new BillingResult(-1, "Service disconnected");
    public static final BillingResult k = new BillingResult(-3, "Timeout communicating with service");
}
