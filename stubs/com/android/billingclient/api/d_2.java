/*
 * Stand-in for Play Billing's subscription update params builder (obfuscated name): replacement
 * mode a, old purchase token b.
 */
package com.android.billingclient.api;

public class d_2
{
    public int a;
    public String b;
}
