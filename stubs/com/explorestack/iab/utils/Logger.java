/*
 * Stand-in for Explorestack IAB's logger (an ad SDK, not served): its levels.
 */
package com.explorestack.iab.utils;

public class Logger
{
    public enum LogLevel
    {
        debug, info, warning, error, none
    }
}
