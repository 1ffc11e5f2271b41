/*
 * A shrunk holder class of the app (the shrinker put it in Play Billing's package): one mutable
 * slot, c, which the mediation code fills with a weak reference.
 */
package com.android.billingclient.api;

public class w_2
{
    public Object c;
    public final int kind;

    public w_2()
    {
        this(null, 1);
    }

    public w_2(Object c, int kind)
    {
        this.c = c;
        this.kind = kind;
    }
}
