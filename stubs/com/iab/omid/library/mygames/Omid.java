/*
 * Stand-in for the OMID measurement SDK's entry point (a measurement service, not rebuilt):
 * activation only flips a flag.
 */
package com.iab.omid.library.mygames;

import android.content.Context;

public final class Omid
{
    private static volatile boolean active;

    public static void activate(Context context)
    {
        active = true;
    }

    public static boolean isActive()
    {
        return active;
    }

    public static String getVersion()
    {
        return "1.5.0";
    }
}
