/*
 * Checks that BZBillingClient holds requests until its billing client has connected, runs them in
 * order once setup succeeds, runs later requests at once and can connect again after shutdown. The
 * setup answer arrives when the main looper is idled, which lets the test watch requests waiting.
 * service is the billing client the wrapper holds, so its setupCode can be set before it connects.
 */
package com.prilarex.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;
import com.prilarex.core.BlitzActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BZBillingClientTest
{
    private ActivityController<MainActivity> app;
    private BZBillingClient client;
    private BillingClientImpl service;
    private final List<String> ran = new ArrayList<>();

    @Before
    public void setUp()
    {
        app = AppStart.start();
        client = new BZBillingClient(BlitzActivity.instance);
        service = (BillingClientImpl) client.getClient();
    }

    @After
    public void tearDown()
    {
        app.pause().stop().destroy();
    }

    @Test
    public void connectsRunsTheRequestsThatWaitedAndShutsDown()
    {
        client.executeRequest(() -> ran.add("prices"));
        client.executeRequest(() -> ran.add("purchases"));
        // Nothing runs before setup has answered.
        assertEquals(List.of(), ran);

        // Idling delivers the setup result, after which the waiting requests run in the order they
        // were given.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.c());
        assertEquals(List.of("prices", "purchases"), ran);

        client.executeRequest(() -> ran.add("consume"));
        // Once connected, a request runs straight away without any idling.
        assertEquals(List.of("prices", "purchases", "consume"), ran);

        client.shutdown();
        assertFalse(service.c());
        // After shutdown, connect starts a new setup that completes on the next idle.
        client.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.c());
    }

    @Test
    public void requestsWaitWhileSetupFailsAndRunOnceItSucceeds()
    {
        // With setupCode 3 the setup fails, and the request stays waiting rather than being run or
        // dropped.
        service.setupCode = 3;
        client.executeRequest(() -> ran.add("prices"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.c());
        assertEquals(List.of(), ran);

        service.setupCode = 0;
        // A later connect with setupCode 0 succeeds, and the request that waited runs then.
        client.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("prices"), ran);
    }
}
