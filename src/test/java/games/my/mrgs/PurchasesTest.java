/*
 * Checks three purchase paths against MrgsServer. A Google purchase goes to BankCheckReceipt and,
 * after the server's reply, is logged to AppsFlyer as af_purchase. A custom revenue is posted to
 * the REST payments_custom_add. A purchase in the billing history is reported to
 * payments_android_add when the activity pauses, then logged with the server's product data. Each
 * test sets its replies and marks the request count first, so only its own requests match.
 */
package games.my.mrgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryStandIn;
import com.prilarex.battleprime.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void aGooglePurchaseIsCheckedByTheServerAndItsReplyReportedToAppsFlyer() throws Exception {
        app = MrgsApp.start();
        int since = MrgsServer.mark();
        // Set before the purchase, so the check answers status 0 with isFirstClientValidation
        // true; the test then expects an af_purchase log.
        MrgsServer.reply("BankCheckReceipt", "{\"action\":\"BankCheckReceipt\",\"status\":0,\"isFirstClientValidation\":true}");
        // price_amount_micros 1990000 divided by 1,000,000 is 1.99, the af_revenue expected below.
        String sku = "{\"productId\":\"gems_100\",\"type\":\"inapp\",\"price\":\"1,99 €\",\"price_amount_micros\":1990000,"
                + "\"price_currency_code\":\"EUR\",\"title\":\"Gems\",\"description\":\"100 gems\"}";
        // quantity 2 is expected back as af_quantity=2.
        String data = "{\"orderId\":\"GPA.1234\",\"packageName\":\"com.prilarex.battleprime\",\"productId\":\"gems_100\","
                + "\"purchaseTime\":1700000000000,\"purchaseToken\":\"tok-1\",\"quantity\":2}";

        MRGSMetrics.addPurchase(MRGSPurchaseEvent.google(sku, data, "c2lnbmF0dXJl"));

        MrgsServer.Request check = MrgsServer.await("BankCheckReceipt", since, r -> true);
        // The receipt is posted as a JSON text holding the signature and the purchase data
        // unchanged.
        JSONObject receipt = new JSONObject(check.post.get("transactionReceipt"));
        assertEquals("c2lnbmF0dXJl", receipt.getString("signature"));
        assertEquals(data, receipt.getString("data"));
        assertEquals("GPA.1234", check.post.get("transactionId"));
        assertEquals("gems_100", check.post.get("product[productIdentifier]"));
        assertEquals("EUR", check.post.get("product[localeIdentifier]"));
        String event = MrgsApp.awaitLog("AppsFlyer", "logEvent af_purchase");
        assertTrue(event, event.contains("af_order_id=GPA.1234") && event.contains("af_revenue=1.99") && event.contains("af_currency=EUR"));
        assertTrue(event, event.contains("af_quantity=2"));
    }

    @Test
    public void aCustomRevenueReachesTheServerWithItsOwnIds() throws Exception {
        app = MrgsApp.start();
        int since = MrgsServer.mark();

        // The assertions below read the first id back as productId and the second as
        // transactionId.
        MRGSMetrics.addPurchase(MRGSPurchaseEvent.custom(MRGSRevenue.newBuilder("WEB-889", "web_bundle_3", 4.99f, "USD").setTitle("Bundle").build()));

        JSONObject revenue = MrgsServer.await("payments_custom_add", since, r -> true).json().getJSONObject("revenue");
        assertEquals("WEB-889", revenue.getString("productId"));
        assertEquals("web_bundle_3", revenue.getString("transactionId"));
        assertEquals("Bundle", revenue.getString("title"));
    }

    @Test
    public void aPurchaseFoundInTheStoreHistoryIsReportedAndItsCheckForwarded() throws Exception {
        app = MrgsApp.start();
        int since = MrgsServer.mark();
        // The server's answer carries price 0.99 and USD for the product. The af_revenue=0.99
        // expected below matches that price, as the history record holds none.
        MrgsServer.reply("payments_android_add", "{\"action\":\"payments_android_add\",\"status\":200,\"response\":"
                + "{\"transactionId\":\"GPA.77\",\"status\":0,\"isFirstClientValidation\":true,"
                + "\"products\":[{\"productId\":\"coins\",\"price\":0.99,\"currency\":\"USD\"}]}}");
        String purchase = "{\"orderId\":\"GPA.77\",\"productId\":\"coins\",\"purchaseTime\":1700000001000,\"purchaseToken\":\"tok-77\"}";
        // Queues a record for the in-app history query the SDK makes.
        PurchaseHistoryStandIn.add("inapp", new PurchaseHistoryRecord(purchase, "c2ln"));

        // The history check is expected to run on pause, so the report is awaited only after it.
        app.pause();

        MrgsServer.Request report = MrgsServer.await("payments_android_add", since, r -> true);
        assertEquals(purchase, report.json().getString("purchaseData"));
        assertEquals("inapp", report.json().getString("type"));
        String event = MrgsApp.awaitLog("AppsFlyer", "af_order_id=GPA.77");
        assertTrue(event, event.contains("af_content_id=coins") && event.contains("af_revenue=0.99"));
        // Returns the activity to resumed, so tearDown's pause().stop().destroy() starts from the
        // usual state.
        app.resume();
    }
}
