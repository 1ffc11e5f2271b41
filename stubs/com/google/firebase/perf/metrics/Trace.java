/*
 * Stand-in for a Firebase Performance trace: the engine starts and stops it; the stand-in logs its
 * name and length under "FirebasePerformance".
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace
{
    private final String name;
    private long startedAt = -1;

    public Trace(String name)
    {
        this.name = name;
    }

    public void start()
    {
        startedAt = SystemClock.elapsedRealtime();
        Log.i("FirebasePerformance", "trace " + name + " started");
    }

    public void stop()
    {
        if (startedAt >= 0)
            Log.i("FirebasePerformance", "trace " + name + " stopped after " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }
}
