/*
 * Stand-in for Play Billing's queued task (obfuscated name): the deferred action
 * and the step it stands for; the stand-in has no step to take, running it logs it.
 */
package com.android.billingclient.api;

public class w_2 implements Runnable
{
    public final Runnable action;
    public final int step;

    public w_2(Runnable action, int step)
    {
        this.action = action;
        this.step = step;
    }

    @Override
    public void run()
    {
        android.util.Log.d("BillingClient", "queued step " + step);
    }
}
