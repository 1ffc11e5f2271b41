/*
 * Connects Play Billing purchase, consume and purchase-query flows to native code for one instance
 * id, reporting through the native onPurchase, onConsume and onPurchaseError methods. Public entry
 * points submit tasks through the shared BZBillingClient, so they run only once it is connected.
 * Those tasks and the billing callbacks come back through the static invoke methods, which forward
 * to the private run methods. A consume whose result has a non-zero a is sent again after a delay
 * that doubles each time, kept within 1 to 60 seconds. Purchase updates and processPurchases both
 * go through getPurchases.
 */
package com.prilarex.payments;

import task.dispatch.NativeAdLoadedTask;

import app.billing.FlowParamsBuilder;
import app.callbacks.CallbackDispatcher;
import app.listeners.PurchasesCallback;
import app.rtl.AdvertisingIdFetcher;
import app.tasks.DeferredAction;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.emoji2.text.i_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.v_2;
import com.prilarex.core.BlitzActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The constructor registers this object as the BZBillingClient's purchases listener. If several
 * PaymentSystems share one client, only the last one constructed gets purchase updates, until
 * shutdown clears the listener.
 */
public class PaymentSystem implements PurchasesUpdatedListener
{
    private static final String TAG = "payment_system_android";

    private BZBillingClient billingClient;
    private BlitzActivity activity;

    /**
     * Passed first to every native callback, so native code can tell which instance a result
     * belongs to.
     */
    private int instanceId;
    /**
     * Copied into every purchase flow as flowParams.accountId.
     */
    private String accountId;

    private static native void onConsume(int instanceId, int responseCode, String purchaseToken, String[] responseData);
    private static native void onPurchase(int instanceId, String[] purchaseToken, String[] signature, String[] responseData);
    private static native void onPurchaseError(int instanceId, int responseCode);

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(@NonNull List<Purchase> purchases);
    }

    /**
     * Both Object arguments are cast, so a wrong type fails here with ClassCastException.
     * Registering as listener replaces any listener set before.
     */
    public PaymentSystem(Object unityActivity, Object billingClient, String accountId, int instanceId) {
        this.billingClient = (BZBillingClient) billingClient;
        this.activity = (BlitzActivity)unityActivity;
        this.accountId = accountId;
        this.instanceId = instanceId;

        this.billingClient.setListener(this);
    }

    // Static entry points used by the task and listener classes
    public static void invokeConsumePurchase(PaymentSystem system, String purchaseToken, int delay) {
        system.runConsumePurchase(purchaseToken, delay);
    }

    public static void invokeConsumeResult(PaymentSystem system, BillingResult result, String purchaseToken, List purchases) {
        system.runConsumeResult(result, purchaseToken, purchases);
    }

    public static void invokePurchasesUpdated(PaymentSystem system, List purchasesResult, List purchases) {
        system.runPurchasesUpdated(purchasesResult, purchases);
    }

    public static void invokeConsumeRetry(PaymentSystem system, String purchaseToken, int delay) {
        system.runConsumeRetry(purchaseToken, delay);
    }

    public static void invokeQueryPurchasesSubs(BillingClient client, PurchasesResponseListener listener, BillingResult queriedResult, List queriedPurchases) {
        queryPurchasesSubs(client, listener, queriedResult, queriedPurchases);
    }

    public static void invokeConsumeFetch(PaymentSystem system, BillingResult result, String purchaseToken) {
        system.runConsumeFetch(result, purchaseToken);
    }

    public static void invokeProcessPurchases(PaymentSystem system, List purchases) {
        system.runProcessPurchases(purchases);
    }

    public static void invokeQueryPurchasesInapp(PaymentSystem system, PurchasesResponseListener listener) {
        system.queryPurchasesInapp(listener);
    }

    public static void invokeHandlePurchasesResult(ArrayList purchasesResult, PurchasesResponseListener listener, BillingResult queryResult, List purchases) {
        handlePurchasesResult(purchasesResult, listener, queryResult, purchases);
    }

    public static void invokeConsumeDelayed(PaymentSystem system, int delay, String purchaseToken, BillingResult result, String token) {
        system.runConsumeDelayed(delay, purchaseToken, result, token);
    }

    public static void invokePurchase(PaymentSystem system, String sku, String oldSku) {
        system.runPurchase(sku, oldSku);
    }

    /**
     * Only detaches this object from purchase updates. Queued requests still run, and the billing
     * client's own shutdown is not called.
     */
    public void shutdown() {
        billingClient.setListener(null);
    }

    public void purchase(String sku, String oldSku) {
        billingClient.executeRequest(new i_2(this, 7, sku, oldSku));
    }

    /**
     * Kind 1 makes the task call invokeConsumeRetry, so the consume request itself is built in
     * runConsumeRetry once the client is connected.
     */
    public void consumePurchase(String purchaseToken, int delay) {
        billingClient.executeRequest(new ConsumeTask(this, purchaseToken, delay, 1));
    }

    public void processPurchases() {
        getPurchases(new AdvertisingIdFetcher(this, 6));
    }

    /**
     * SkuDetails is built from the sku string. If that fails with JSONException, the error is
     * logged and no flow starts. Other exceptions are not caught.
     */
    private void runPurchase(String sku, String oldSku) {
        BillingClient client = billingClient.getClient();

        Log.d(TAG, "Launching in-app purchase flow: '" + sku + "', old sku token: '" + oldSku + "'");

        try {
            FlowParamsBuilder flowParams = new FlowParamsBuilder();
            androidx.appcompat.widget.a_2 defaultUpdateParams = new androidx.appcompat.widget.a_2();
            defaultUpdateParams.b = 0;
            defaultUpdateParams.a = true;
            flowParams.subscriptionUpdateParams = defaultUpdateParams;

            SkuDetails skuDetails = new SkuDetails(sku);

            ArrayList<SkuDetails> productList = new ArrayList<SkuDetails>();
            productList.add(skuDetails);

            flowParams.skuDetailsList = productList;
            flowParams.accountId = accountId;

            // oldSku must not be null: isEmpty on null throws NullPointerException, which the
            // JSONException handler does not catch. When oldSku is non-empty, the default update
            // params are replaced by ones with c set to oldSku and b set to 6.
            if (!oldSku.isEmpty()) {
                boolean containsTransactionId = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                boolean containsToken = !TextUtils.isEmpty(oldSku);
                boolean isSubscriptionUpdateParamsValid = containsToken || containsTransactionId;
                boolean containsOnlyToken = !TextUtils.isEmpty(oldSku);
                if (!isSubscriptionUpdateParamsValid) {
                    throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                }
                if (containsOnlyToken && containsTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }

                com.android.billingclient.api.d_2 updateParamsBuilder = new com.android.billingclient.api.d_2();
                updateParamsBuilder.b = oldSku;
                updateParamsBuilder.a = 6;

                androidx.appcompat.widget.a_2 subscriptionUpdateParams = new androidx.appcompat.widget.a_2();
                subscriptionUpdateParams.c = updateParamsBuilder.b;
                subscriptionUpdateParams.b = updateParamsBuilder.a;

                flowParams.subscriptionUpdateParams = subscriptionUpdateParams;
            }

            // A non-zero a from the launch is only logged; onPurchaseError is not called on this
            // path.
            BillingResult launchResult = client.d(activity, flowParams.build());
            if (launchResult.a != 0) {
                Log.e(TAG, "Failed to launch purchase flow with code: " + launchResult.a + " (" + launchResult.b + ")");
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }
    /**
     * A null token throws IllegalArgumentException before the client is used. If c() is false,
     * v_2.j is reported to the listener at once. If j(...) returns null, the result of i() is
     * reported instead. Otherwise this method reports nothing.
     */
    private void runConsumeRetry(String token, int delay)
    {
        BillingClient client = billingClient.getClient();

        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        f_2 params = new f_2();
        params.a = token;

        // Holds delay and token. Each branch below that ends here calls notifyResult on it with
        // params.a, which is the same token.
        BoundCallback listener = new BoundCallback(this, delay, token, 0);

        BillingClientImpl clientImpl = (BillingClientImpl) client;
        if (!clientImpl.c()) {
            BillingResult result = v_2.j;
            clientImpl.k(t_2.a(2, 4, result));
            listener.notifyResult(result, params.a);
        } else if (clientImpl.j(new p_2(clientImpl, params, listener, 0), 30000L, new DeferredAction(clientImpl, listener, false, params, 8), clientImpl.g()) == null) {
            BillingResult result = clientImpl.i();
            clientImpl.k(t_2.a(25, 4, result));
            listener.notifyResult(result, params.a);
        }
    }

    /**
     * Goes back through consumePurchase instead of calling runConsumeRetry directly. That way a
     * retry posted by runConsumeDelayed waits in the request queue again if the client is not
     * connected.
     */
    private void runConsumePurchase(String purchaseToken, int delay)
    {
        consumePurchase(purchaseToken, delay);
    }

    /**
     * The result's a becomes responseCode, sent to native code with the token and the
     * getPurchaseJsons strings of purchases.
     */
    private void runConsumeResult(BillingResult result, String purchaseToken, List<Purchase> purchases)
    {
        onConsume(instanceId, result.a, purchaseToken, getPurchaseJsons(purchases));
    }

    private void runConsumeFetch(BillingResult result, String purchaseToken)
    {
        getPurchases(new PurchasesCallback(this, 1, result, purchaseToken));
    }

    /**
     * If a is 0, the next step is queued through executeRequest. Any other value schedules another
     * consume attempt on the main thread.
     */
    private void runConsumeDelayed(int delay, String purchaseToken, BillingResult result, String token)
    {
        Log.d(TAG, "Consumption '" + token + "': " + result.a + "(" + result.b + ")");
        if (result.a == 0) {
            billingClient.executeRequest(new i_2(this, 6, result, token));
        } else {
            // Retry later with a doubled delay, clamped between 1 and 60 seconds
            int newDelay = Math.min(Math.max(delay * 2, 1000), 60000);
            // The new task carries newDelay but is posted after the current delay. For example,
            // delay 0 posts at once and passes 1000, delay 1000 waits 1 s and passes 2000, and
            // delay 40000 doubles to 80000, which is clamped to 60000. If delay * 2 overflows to a
            // negative number, it is raised to 1000.
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.postDelayed(new ConsumeTask(
                    this, purchaseToken, newDelay,0), delay);
        }
    }

    /**
     * The already-queried purchases are copied into a fresh list, with null treated as none. The
     * subs query starts only if client.b() reports an a of 0. Otherwise the listener gets just the
     * copied purchases, with no error signal.
     */
    private static void queryPurchasesSubs(BillingClient client, PurchasesResponseListener listener, BillingResult queriedResult, List<Purchase> queriedPurchases)
    {
        ArrayList<Purchase> purchasesResult = new ArrayList<Purchase>();
        if (queriedPurchases != null) {
            purchasesResult.addAll(queriedPurchases);
        }

        BillingResult result = client.b();
        if (result.a == 0) {
            BillingClientImpl client2 = ((BillingClientImpl)client);
            CallbackDispatcher dispatcher = new CallbackDispatcher(3, purchasesResult, (PurchasesResponseListener)listener);
            client2.m("subs", dispatcher);
        } else {
            listener.onQueryPurchasesResponse(purchasesResult);
        }
    }
    /**
     * Appends purchases to the list built earlier; null adds nothing. queryResult is not checked,
     * so a failed query still calls the listener with whatever was collected.
     */
    private static void handlePurchasesResult(ArrayList<Purchase> purchasesResult, PurchasesResponseListener listener, BillingResult queryResult, List<Purchase> purchases)
    {
        if (purchases != null) {
            purchasesResult.addAll(purchases);
        }
        listener.onQueryPurchasesResponse(purchasesResult);
    }

    /**
     * Calls m directly instead of going through executeRequest, so it runs on the calling thread
     * with the client in whatever state it is in.
     */
    private void queryPurchasesInapp(PurchasesResponseListener listener) {
        BillingClient client = billingClient.getClient();

        CallbackDispatcher dispatcher = new CallbackDispatcher(5, client, listener);
        BillingClientImpl clientImpl = ((BillingClientImpl)client);
        clientImpl.m("inapp", dispatcher);
    }

    /**
     * Sent through the request queue, so the query waits until c() is true.
     */
    public void getPurchases(@NonNull PurchasesResponseListener listener) {
        billingClient.executeRequest(new NativeAdLoadedTask(20, this, listener));
    }

    // Callback processing
    private void runPurchasesUpdated(List<Purchase> purchasesResult, List<Purchase> purchases)
    {
        // The first two arrays come from purchasesResult and the third from purchases, so their
        // lengths can differ.
        onPurchase(instanceId, getPurchaseJsons(purchasesResult), getPurchaseSignatures(purchasesResult), getPurchaseJsons(purchases));

    }
    private void runProcessPurchases(List<Purchase> purchases)
    {
        // The same list fills both the first and the last slot, so one array is built and reused.
        String[] sharedData = getPurchaseJsons(purchases);
        onPurchase(instanceId, sharedData, getPurchaseSignatures(purchases), sharedData);
    }


    /**
     * Returns an array the size of the list, holding each Purchase's a in list order. An empty
     * list gives an empty array, and a null list throws NullPointerException.
     */
    public String[] getPurchaseJsons(List<Purchase> purchases) {
        String[] result = new String[purchases.size()];

        int index = 0;
        for (Purchase purchase : purchases) {
            result[index++] = purchase.a;
        }

        return result;
    }

    /**
     * Same shape as getPurchaseJsons but uses b, so index i of both arrays refers to the same
     * Purchase.
     */
    public String[] getPurchaseSignatures(List<Purchase> purchases) {
        String[] result = new String[purchases.size()];

        int index = 0;
        for (Purchase purchase : purchases) {
            result[index++] = purchase.b;
        }

        return result;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only an a of 0 leads to a new purchase query, which gets the incoming list through
        // CallbackDispatcher kind 4.
        if (billingResult.a == 0)
        {
            // A null list with an a of 0 is only logged, so native code gets neither onPurchase
            // nor onPurchaseError for it.
            if (list != null) {
                getPurchases(new CallbackDispatcher(4, this, list));
            } else {
                Log.d(TAG, "Empty purchases list: deferred subscription changes");
            }
        }
        else
        {
            Log.d(TAG, "Purchase failed with code: " + billingResult.a + " (" + billingResult.b + ")");
            // Every non-zero a reaches native code unchanged through onPurchaseError.
            onPurchaseError(instanceId, billingResult.a);
        }
    }

}
