/*
 * Checks that PerfMonitor gives out no trace while Firebase Performance collection is switched off
 * and monitoring is not enabled, and gives one out after enableMonitoring. Starting that trace
 * must add exactly one line to the engine log under the FirebasePerformance tag.
 */
package com.prilarex.perfmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.prilarex.EngineLog;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerfMonitorTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void tracesAreHandedOutOnlyOnceMonitoringIsEnabled()
    {
        app = AppStart.start();
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(false);

        // With collection off and monitoring not yet enabled, newTrace returns null instead of a
        // trace.
        assertNull(PerfMonitor.newTrace("level_load"));

        PerfMonitor.enableMonitoring();
        Trace trace = PerfMonitor.newTrace("level_load");
        trace.start();
        // The list must hold only the start line, so creating the trace logs nothing under this
        // tag.
        assertEquals(List.of("trace level_load started"), EngineLog.lines("FirebasePerformance"));
    }
}
