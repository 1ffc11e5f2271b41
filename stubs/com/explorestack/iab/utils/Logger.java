/*
 * Stand-in for Explorestack IAB's logger (an ad SDK, not served): its levels, and log, which writes
 * a formatted line to the Android log at that level.
 */
package com.explorestack.iab.utils;

public class Logger
{
    public void log(LogLevel level, String tag, String format, Object... args)
    {
        int priority = level == LogLevel.error ? android.util.Log.ERROR : level == LogLevel.warning ? android.util.Log.WARN
                : level == LogLevel.info ? android.util.Log.INFO : android.util.Log.DEBUG;
        if (level != LogLevel.none) android.util.Log.println(priority, tag, String.format(format, args));
    }

    public enum LogLevel
    {
        debug, info, warning, error, none
    }
}
