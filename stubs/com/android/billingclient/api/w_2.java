/*
 * A shrunk holder class of the app (the shrinker put it in Play Billing's package): one mutable
 * slot, c, and the kind of step it stands for. Queued as a task (DeferredAction's cases 10, 12,
 * 14 put themselves in the slot), it has no step of its own to take: running it logs it.
 */
package com.android.billingclient.api;

public class w_2 implements Runnable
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

    @Override
    public void run()
    {
        android.util.Log.d("BillingClient", "queued step " + kind);
    }
}
