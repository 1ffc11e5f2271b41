/*
 * Stand-in for Play Billing's queued task (obfuscated name): a deferred action with the step it
 * takes; running it runs that action.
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
        action.run();
    }
}
