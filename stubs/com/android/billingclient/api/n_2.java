/*
 * Stand-in for Play Billing's SKU details params (obfuscated name): SKU type d, SKU list e.
 */
package com.android.billingclient.api;

public class n_2
{
    public Object d;
    public Object e;

    public n_2()
    {
    }

    public n_2(Object d)
    {
        this.d = d;
    }
}
