/*
 * Checks that PriceFetcher reports subscription prices through onSkuDetailsResponse only while the
 * store supports subscriptions. setUp adds one subscription product to the store. Each fetch
 * echoes its request id, so the two fetches in the test can be told apart.
 */
package com.prilarex.payments;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClientImpl;
import com.prilarex.EngineLog;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;
import com.prilarex.core.BlitzActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PriceFetcherTest
{
    private static final String VIP = "{\"productId\":\"vip\",\"type\":\"subs\",\"price\":\"$4.99\"}";

    private ActivityController<MainActivity> app;
    private BZBillingClient client;
    private BillingClientImpl store;

    @Before
    public void setUp() throws Exception
    {
        app = AppStart.start();
        client = new BZBillingClient(BlitzActivity.instance);
        store = (BillingClientImpl) client.getClient();
        store.addProduct(VIP);
    }

    @After
    public void tearDown()
    {
        app.pause().stop().destroy();
    }

    @Test
    public void subscriptionPricesOnlyWhereSubscriptionsAreSupported()
    {
        // The list is wrapped in a new ArrayList, so fetchPrices gets a mutable list rather than
        // the fixed one List.of returns.
        new PriceFetcher(client).fetchPrices(7, new ArrayList<>(List.of("vip")), "subs");
        assertEquals("onSkuDetailsResponse id=7 code=0 skus=[" + VIP + "] type=subs", EngineLog.await("onSkuDetailsResponse"));

        // Clearing the log makes the next await wait for the second response rather than return
        // the one for id 7.
        ShadowLog.clear();
        store.subscriptionsSupported = false;
        new PriceFetcher(client).fetchPrices(8, new ArrayList<>(List.of("vip")), "subs");
        // With subscriptions unsupported, the fetch still answers with code 0, but with an empty
        // list rather than an error.
        assertEquals("onSkuDetailsResponse id=8 code=0 skus=[] type=subs", EngineLog.await("onSkuDetailsResponse"));
    }
}
