/*
 * Drives PaymentSystem over a BZBillingClient whose billing client is the store object, covering
 * price fetches, purchases, re-delivery of owned purchases, consumption and the retry of failed
 * consumes. Products are JSON strings added to the store. buy starts a purchase, idles the main
 * looper so the purchase flow opens, then answers it with a response code and leaves the purchase
 * in bought. Results are read back as engine callback lines, each carrying the id 5 given to the
 * constructor. The retry test counts consume attempts by their log lines and moves the main looper
 * clock to check each delay.
 */
package com.prilarex.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentSystemTest
{
    private static final String GOLD = "{\"productId\":\"gold\",\"type\":\"inapp\",\"price\":\"$0.99\"}";
    private static final String GEMS = "{\"productId\":\"gems\",\"type\":\"inapp\",\"price\":\"$1.99\"}";
    private static final String VIP_MONTH = "{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"$4.99\"}";
    private static final String VIP_YEAR = "{\"productId\":\"vip_year\",\"type\":\"subs\",\"price\":\"$39.99\"}";

    private ActivityController<MainActivity> app;
    private BZBillingClient client;
    private BillingClientImpl store;
    private PaymentSystem payments;
    private Purchase bought;

    @Before
    public void setUp()
    {
        app = AppStart.start();
        client = new BZBillingClient(BlitzActivity.instance);
        store = (BillingClientImpl) client.getClient();
        // The account string shows up in each purchase's JSON, and 5 is the id on every engine
        // callback line.
        payments = new PaymentSystem(BlitzActivity.instance, client, "account-7", 5);
    }

    @After
    public void tearDown()
    {
        app.pause().stop().destroy();
    }

    /**
     * The engine asks for the purchase and the buyer answers the purchase screen with the code;
     * returns what the engine received, the purchase made (if any) in bought.
     */
    private String buy(String skuDetails, String oldToken, int code) throws Exception
    {
        // Clearing the log keeps await from returning a line left by an earlier purchase.
        ShadowLog.clear();
        payments.purchase(skuDetails, oldToken);
        // Idling lets the purchase request reach the store before completePurchase answers it.
        shadowOf(Looper.getMainLooper()).idle();
        bought = store.completePurchase(code);
        // Waiting for "onPurchase id" rather than "onPurchase" keeps an onPurchaseError line from
        // passing as success; only code 0 is treated as a purchase.
        return EngineLog.await(code == 0 ? "onPurchase id" : "onPurchaseError");
    }

    @Test
    public void theEngineBuysWithAFetchedPriceAndACancelledPurchaseIsAnError() throws Exception
    {
        store.addProduct(GOLD);
        store.addProduct(GEMS);
        new PriceFetcher(client).fetchPrices(42, new ArrayList<>(List.of("gold", "gems")), "inapp");
        // The request id 42 is echoed back, and the products come back in the order they were
        // asked for.
        assertEquals("onSkuDetailsResponse id=42 code=0 skus=[" + GOLD + ", " + GEMS + "] type=inapp", EngineLog.await("onSkuDetailsResponse"));

        String received = buy(GOLD, "", 0);
        assertTrue(bought.a.contains("\"productId\":\"gold\"") && bought.a.contains("\"obfuscatedAccountId\":\"account-7\""));
        // Signatures come back empty, and owned holds only the purchase just made.
        assertEquals("onPurchase id=5 jsons=[" + bought.a + "] signatures=[] owned=[" + bought.a + "]", received);

        // A non-zero code brings onPurchaseError with that code instead of a purchase.
        assertEquals("onPurchaseError id=5 code=1", buy(GOLD, "", 1));
    }

    @Test
    public void aSubscriptionSwitchReplacesTheOldSubscription() throws Exception
    {
        buy(VIP_MONTH, "", 0);
        // The monthly purchase's token goes in as the old token; afterwards only the yearly
        // purchase is delivered and owned.
        String received = buy(VIP_YEAR, bought.getPurchaseToken(), 0);
        assertEquals("onPurchase id=5 jsons=[" + bought.a + "] signatures=[] owned=[" + bought.a + "]", received);
    }

    @Test
    public void ownedPurchasesAreDeliveredAgainWithSubscriptionsWhereSupported() throws Exception
    {
        buy(GOLD, "", 0);
        Purchase gold = bought;
        buy(VIP_MONTH, "", 0);

        ShadowLog.clear();
        payments.processPurchases();
        String both = "[" + gold.a + ", " + bought.a + "]";
        // Both purchases are delivered again, the in-app one first, each with an empty signature,
        // hence "[, ]".
        assertEquals("onPurchase id=5 jsons=" + both + " signatures=[, ] owned=" + both, EngineLog.await("onPurchase"));

        ShadowLog.clear();
        // With subscriptions unsupported, only the in-app purchase is delivered.
        store.subscriptionsSupported = false;
        payments.processPurchases();
        assertEquals("onPurchase id=5 jsons=[" + gold.a + "] signatures=[] owned=[" + gold.a + "]", EngineLog.await("onPurchase"));
    }

    @Test
    public void aConsumedPurchaseIsNoLongerOwned() throws Exception
    {
        buy(GOLD, "", 0);
        Purchase gold = bought;
        buy(VIP_MONTH, "", 0);

        ShadowLog.clear();
        // The onConsume line carries code 0 and the token, and owned then holds only the
        // subscription.
        payments.consumePurchase(gold.getPurchaseToken(), 0);
        assertEquals("onConsume id=5 code=0 token=" + gold.getPurchaseToken() + " owned=[" + bought.a + "]", EngineLog.await("onConsume"));
    }

    @Test
    public void aFailedConsumeIsRetriedWithTheDelayDoubledWithinOneToSixtySeconds()
    {
        // A token that no purchase has makes every consume fail.
        payments.consumePurchase("not-owned", 0);
        // a first failure with no delay retries at once, and sets the next delay to the 1 s floor
        awaitConsumeAttempts(2);
        int n = 2;
        // Each wait doubles the last one from the 1 s floor: 1, 2, 4, 8, 16 and 32 s, then 64 s is
        // cut to the 60 s cap and stays there.
        for (long delay : new long[] { 1000, 2000, 4000, 8000, 16000, 32000, 60000, 60000 })
            assertAttemptAfter(delay, ++n);
        // While retrying, no failure reaches the engine as an onConsume line.
        assertFalse(EngineLog.lines().stream().anyMatch(line -> line.startsWith("onConsume")));
    }

    /** Advances the clock by just under the delay (no attempt), then to it (attempt number n). */
    private void assertAttemptAfter(long delayMs, int n)
    {
        // One millisecond short of the delay, no new attempt may have happened yet; the final
        // millisecond must bring attempt n.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs - 1));
        assertEquals(n - 1, consumeAttempts());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        awaitConsumeAttempts(n);
    }

    private static long consumeAttempts()
    {
        // Each consume attempt logs one line starting with "Consumption '" under the
        // payment_system_android tag.
        return EngineLog.lines("payment_system_android").stream().filter(line -> line.startsWith("Consumption '")).count();
    }

    private static void awaitConsumeAttempts(int n)
    {
        AppStart.await(n + " consume attempts", () -> {
            // The main looper is idled on every poll, so work posted to it while waiting still
            // runs.
            shadowOf(Looper.getMainLooper()).idle();
            return consumeAttempts() >= n;
        });
        // Checking for exactly n catches an extra attempt that came too early.
        assertEquals(n, consumeAttempts());
    }
}
