package com.prilarex.battleprime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity as the system does and waits until the engine's run loop has started. */
public final class AppStart
{
    public static ActivityController<MainActivity> start()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        long deadline = System.currentTimeMillis() + 10000;
        while (!runloopStarted())
        {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("the run loop did not start");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        return controller;
    }

    private static boolean runloopStarted()
    {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BattlePrime"))
            if (item.type == Log.DEBUG && item.msg.equals("onRunloopStarted")) return true;
        return false;
    }

    /** Polls until the condition holds, for work done on the app's own threads. */
    public static void await(String what, java.util.function.BooleanSupplier condition)
    {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for " + what);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
