/*
 * Robolectric tests of the AppsFlyer report made after a purchase check. BillingCheckHandler
 * handles receipt checks and PaymentCheckHandler handles history checks; each test feeds one
 * handler several server answers through uploadFinished. The answers differ only in their check
 * status, their flags or the HTTP status. Whether a purchase was reported is read from
 * Robolectric's captured log, so reported, googleRequest and payment build the inputs and read the
 * outcome without a network.
 */
package games.my.mrgs.analytics.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilarex.battleprime.MainActivity;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.MrgsApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * A checked purchase is reported to AppsFlyer once: on its first validation, unless the server
 * reports it itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseChecksTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        if (app != null) app.pause().stop().destroy();
    }

    /**
     * Scans every log line under the AppsFlyer tag for the order id, so any report that logs
     * af_order_id=GPA.first counts.
     */
    private static boolean reported(String orderId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            if (item.msg.contains("af_order_id=" + orderId)) return true;
        }
        return false;
    }

    /**
     * Nests the Google item JSON, the purchase data holding the order id and a signature under
     * SENDING_PARAMS, beside a POST map marking the product as inapp.
     */
    private static MRGSMap googleRequest(String orderId) {
        MRGSMap sending = new MRGSMap("GOOGLE_ITEM", "{\"productId\":\"gems\",\"type\":\"inapp\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}")
                .addObject("GOOGLE_DATA", "{\"orderId\":\"" + orderId + "\"}").addObject("GOOGLE_SIGNATURE", "sig");
        return new MRGSMap("SENDING_PARAMS", sending).addObject("POST", new MRGSMap("productType", "inapp"));
    }

    /**
     * The outer status is the HTTP status, while checkFields is spliced into the response.
     * payment(200, "H.first", "\"status\":0") yields a response with transactionId H.first, check
     * status 0 and one gems product at 0.99 USD.
     */
    private static String payment(int httpStatus, String transactionId, String checkFields) {
        return "{\"action\":\"payments_android_add\",\"status\":" + httpStatus + ",\"response\":{\"transactionId\":\""
                + transactionId + "\"," + checkFields + ",\"products\":[{\"productId\":\"gems\",\"price\":0.99,\"currency\":\"USD\"}]}}";
    }

    @Test
    public void receiptChecksReportOnlyTheFirstValidation() throws Exception {
        app = MrgsApp.start();
        BillingCheckHandler handler = new BillingCheckHandler();

        // Only status 0 without isFirstClientValidation false or sendToAf false is expected to
        // report; status 1, -3 and either flag must not.
        handler.uploadFinished("{\"action\":\"BankCheckReceipt\",\"status\":0}", googleRequest("GPA.first"));
        handler.uploadFinished("{\"action\":\"BankCheckReceipt\",\"status\":1}", googleRequest("GPA.again"));
        handler.uploadFinished("{\"action\":\"BankCheckReceipt\",\"status\":0,\"isFirstClientValidation\":false}", googleRequest("GPA.flag"));
        handler.uploadFinished("{\"action\":\"BankCheckReceipt\",\"status\":-3}", googleRequest("GPA.error"));
        handler.uploadFinished("{\"action\":\"BankCheckReceipt\",\"status\":0,\"sendToAf\":false}", googleRequest("GPA.s2s"));

        assertTrue(reported("GPA.first"));
        assertFalse(reported("GPA.again") || reported("GPA.flag") || reported("GPA.error") || reported("GPA.s2s"));
    }

    @Test
    public void historyChecksReportOnlyTheFirstValidation() throws Exception {
        app = MrgsApp.start();
        PaymentCheckHandler handler = new PaymentCheckHandler();

        handler.uploadFinished(payment(200, "H.first", "\"status\":0"), null);
        handler.uploadFinished(payment(200, "H.again", "\"status\":1"), null);
        handler.uploadFinished(payment(200, "H.s2s", "\"status\":0,\"sendToAf\":false"), null);
        // HTTP 500 with check status 0 must not report: the outer status is checked as well as the
        // inner one.
        handler.uploadFinished(payment(500, "H.failed", "\"status\":0"), null);

        assertTrue(reported("H.first"));
        assertFalse(reported("H.again") || reported("H.s2s") || reported("H.failed"));
    }
}
