/*
 * Stand-in for an AppLovin SDK internal helper (obfuscated name): only the sticky-broadcast read
 * the game calls.
 */
package com.applovin.impl.mediation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class v_2
{
    /** Registers the receiver for the action and returns the current sticky intent, if any. */
    public static Intent f(String action, Context context, BroadcastReceiver receiver)
    {
        return context.registerReceiver(receiver, new IntentFilter(action));
    }
}
