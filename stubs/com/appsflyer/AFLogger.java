// Stand-in for the AppsFlyer SDK's log levels (see AppsFlyerLib).
package com.appsflyer;

public class AFLogger {
    public enum LogLevel {
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
    }

    /** Hands the log line's consumer its line (none is kept here). */
    public static void a(kotlin.jvm.functions.Function1<Object, kotlin.Unit> consumer)
    {
        consumer.invoke(null);
    }
}
