/*
 * Stand-in for Play Billing's consume params (obfuscated name): the purchase token a.
 */
package com.android.billingclient.api;

public class f_2
{
    public String a;
}
