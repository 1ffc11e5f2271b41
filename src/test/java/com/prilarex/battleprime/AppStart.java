package com.prilarex.battleprime;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustTestOptions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity as the system does and waits until the engine's run loop has started.
 * The system grants the manifest's INTERNET permission at install (Robolectric grants none); Adjust
 * starts afresh each time, its servers at a closed port on loopback.
 */
public final class AppStart
{
    public static ActivityController<MainActivity> start()
    {
        AdjustTestOptions adjust = new AdjustTestOptions();
        // teardown makes Adjust drop its earlier state, so each start begins afresh.
        adjust.teardown = true;
        adjust.context = RuntimeEnvironment.getApplication();
        // All three Adjust URLs share the one loopback address.
        adjust.baseUrl = adjust.gdprUrl = adjust.subscriptionUrl = "https://127.0.0.1:1";
        Adjust.setTestOptions(adjust);
        // Granted before the activity is built, so MainActivity already has it at create.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        long deadline = System.currentTimeMillis() + 10000;
        // Runs main-looper tasks until the DEBUG line "onRunloopStarted" is logged under
        // BattlePrime, for at most 10 s.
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
        // The same message at another level does not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BattlePrime"))
            if (item.type == Log.DEBUG && item.msg.equals("onRunloopStarted")) return true;
        return false;
    }

    /** Polls until the condition holds, for work done on the app's own threads. */
    public static void await(String what, java.util.function.BooleanSupplier condition)
    {
        long deadline = System.currentTimeMillis() + 10000;
        // Unlike Mediation.until, this never runs the main looper, so work posted there will not
        // progress while it waits.
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for " + what);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
