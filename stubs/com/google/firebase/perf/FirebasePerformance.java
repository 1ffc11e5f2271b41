/*
 * Stand-in for Firebase Performance Monitoring (not served): collection starts off, as when the
 * manifest turns it off until the game enables it; traces are timed and logged, not uploaded.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance
{
    private static final FirebasePerformance instance = new FirebasePerformance();

    private volatile boolean collectionEnabled;

    public static FirebasePerformance getInstance()
    {
        return instance;
    }

    public void setPerformanceCollectionEnabled(boolean enable)
    {
        collectionEnabled = enable;
    }

    public boolean isPerformanceCollectionEnabled()
    {
        return collectionEnabled;
    }

    public Trace newTrace(String traceName)
    {
        return new Trace(traceName);
    }
}
