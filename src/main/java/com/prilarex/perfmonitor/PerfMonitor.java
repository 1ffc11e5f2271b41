package com.prilarex.perfmonitor;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

/**
 * Java wrapper for Firebase Perfomance monitoring
 * 
 * @brief Wrapper for firebase performance monitoring
 */
public class PerfMonitor {

    /**
     * Enabled runtime performance monitoring in Firebase
     */
    public static void enableMonitoring() {
        // Collection stays on until something disables it again; newTrace only hands out traces
        // while it is on.
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
    }

    /**
     * Create new trace with name that will be reported in Firebase console
     * 
     * @param name The trace name
     */
    public static Trace newTrace(String name) {
        // Callers get null while collection is disabled, so every caller must check the result
        // before starting or stopping the trace.
        if (FirebasePerformance.getInstance().isPerformanceCollectionEnabled()) {
            return FirebasePerformance.getInstance().newTrace(name);
        } else {
            return null;
        }
    }
}
