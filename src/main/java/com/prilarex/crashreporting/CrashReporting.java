package com.prilarex.crashreporting;

import android.util.Log;

/**
 * Log lines of the game's Java layer; they go to the system log, where crash reports pick them up.
 */
public class CrashReporting
{
    public static void log(int priority, String tag, String msg)
    {
        // priority is a Log level such as Log.ERROR, used as given.
        Log.println(priority, tag, msg);
    }
}
