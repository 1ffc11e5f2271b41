/*
 * Checks that BackgroundVariables polls battery and network state into its static fields while
 * MainActivity is resumed, and stops while it is paused. Battery state is fed in as sticky
 * ACTION_BATTERY_CHANGED broadcasts, and network state through the shadow ConnectivityManager. The
 * fields are written away from the test thread, so the test waits for them with AppStart.await
 * rather than reading them once. Device metric queries are switched on before each test and off
 * after it, because the setting is static.
 */
package com.prilarex.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BackgroundVariablesTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> app;

    @Before
    public void setUp()
    {
        // what the engine does to have memory and battery read
        BackgroundVariables.enableDeviceMetricsQuery(true);
    }

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
        // The flag is static, so it is switched off again and later tests start with queries off.
        BackgroundVariables.enableDeviceMetricsQuery(false);
    }

    private void sendBattery(int temperature, int level, int scale)
    {
        // A sticky broadcast stays available after it is sent, so a poll that starts later still
        // reads the latest values.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    @Test
    public void pollsBatteryAndNetworkWhileResumedAndStopsWhenPaused() throws InterruptedException
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // 315 tenths of a degree, at level 45 of scale 100, should read as 31.5 and 0.45 on the
        // first poll.
        sendBattery(315, 45, 100);

        app = AppStart.start();
        // An exact compare works here because 31.5 is exactly representable as a float.
        AppStart.await("battery values", () -> BackgroundVariables.batteryTemperature == 31.5f);
        assertEquals(0.45f, BackgroundVariables.batteryChargeLevel, 1e-6f);
        // A connected Wi-Fi network must map to NETWORK_WIFI_OR_LAN, and a mobile one to
        // NETWORK_CELLULAR below.
        assertEquals(BackgroundVariables.NETWORK_WIFI_OR_LAN, BackgroundVariables.networkConnectionType);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppStart.await("cellular", () -> BackgroundVariables.networkConnectionType == BackgroundVariables.NETWORK_CELLULAR);

        app.pause();
        // While paused, this broadcast (20.0 degrees, 10 of 100) must not be read; the 1.5 s sleep
        // gives any poll that is still running time to show up.
        sendBattery(200, 10, 100);
        Thread.sleep(1500);
        assertEquals(31.5f, BackgroundVariables.batteryTemperature, 0f);

        app.resume();
        // After resume, polling picks the broadcast up: 200 tenths gives 20.0, and 10 of 100 gives
        // 0.1.
        AppStart.await("polling after resume", () -> BackgroundVariables.batteryTemperature == 20f);
        assertEquals(0.1f, BackgroundVariables.batteryChargeLevel, 1e-6f);
    }

    @Test
    public void withoutABatteryBroadcastBothValuesAreMinusOne()
    {
        // Both fields start at 7, so reading -1 shows that a poll ran and wrote -1, rather than
        // the -1 being a leftover value.
        BackgroundVariables.batteryTemperature = 7f;
        BackgroundVariables.batteryChargeLevel = 7f;

        app = AppStart.start();
        AppStart.await("a poll", () -> BackgroundVariables.batteryTemperature == -1f);
        assertEquals(-1f, BackgroundVariables.batteryChargeLevel, 0f);
    }
}
