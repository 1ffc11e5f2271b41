/*
 * Stand-in for Play Billing's client together with the Play store behind it (a billing service,
 * not served). It answers unpaid: the store owns nothing for the account and offers no SKU until a
 * test's own call adds one (addProduct), and no purchase completes until a test's own call answers
 * the purchase screen (completePurchase). Requests run on one background thread; their results
 * come back on the main looper, as the real client's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.compose.ui.text.font.r_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends b_2
{
    private static final String TAG = "BillingClient";

    /** What the next connection answers: 0, or a Play code such as 3 (billing unavailable). */
    public int setupCode = 0;
    public boolean subscriptionsSupported = true;
    /** The connection's state (0 disconnected, 2 connected) and the store's service it is bound to. */
    public int a;
    public Object g;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(request -> {
        Thread thread = new Thread(request, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private final List<SkuDetails> products = new ArrayList<>();
    private final List<Purchase> owned = new ArrayList<>();
    private boolean ready;
    private BillingFlowParams flow;
    private int orders;

    public BillingClientImpl(r_2 params, Context context, PurchasesUpdatedListener listener)
    {
        this.context = context;
        d.b = listener;
    }

    @Override
    public void startConnection(BillingClientStateListener listener)
    {
        // This stub never calls onBillingServiceDisconnected, unlike Play Billing, which does when
        // its link to the Play service drops.
        handler.post(() -> {
            ready = setupCode == 0;
            a = ready ? 2 : 0;
            listener.onBillingSetupFinished(new BillingResult(setupCode, ready ? "" : "Billing service unavailable on device."));
        });
    }

    @Override
    public void a()
    {
        ready = false;
        Log.d(TAG, "connection ended");
    }

    @Override
    public BillingResult b()
    {
        if (!ready) return v_2.j;
        return subscriptionsSupported ? new BillingResult(0, "") : new BillingResult(-2, "Subscriptions are not supported");
    }

    @Override
    public boolean c()
    {
        return ready && a == 2;
    }

    @Override
    public BillingResult d(Activity activity, BillingFlowParams params)
    {
        if (!ready) return v_2.j;
        // Opens no screen, unlike Play Billing, which starts its purchase activity; the flow waits
        // here for completePurchase, and a later call replaces it.
        flow = params;
        Log.d(TAG, "purchase screen: " + params.skuDetailsList.get(0).getSku() + " account=" + params.accountId);
        return new BillingResult(0, "");
    }

    /** Runs the request on the background thread and gives up on it after the timeout. */
    public Future<?> j(Callable<?> request, long timeoutMs, Runnable onTimeout, Handler handler)
    {
        Future<?> future = executor.submit(request);
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMs);
        return future;
    }

    public Handler g()
    {
        return handler;
    }

    /** The result of a request that could not be started. */
    public BillingResult i()
    {
        return ready ? new BillingResult(6, "Request could not be started") : v_2.j;
    }

    @Override
    public void k(String record)
    {
        Log.d(TAG, record);
    }

    /** Queries the owned purchases of one type ("inapp" or "subs"). */
    public void m(String type, PurchasesResponseListener listener)
    {
        if (!ready) {
            handler.post(() -> listener.onQueryPurchasesResponse(v_2.j, new ArrayList<Purchase>()));
            return;
        }
        executor.execute(() -> {
            List<Purchase> found = new ArrayList<>();
            synchronized (owned) {
                for (Purchase purchase : owned)
                    if (type.equals(field(purchase.a, "type"))) found.add(purchase);
            }
            handler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(0, ""), found));
        });
    }

    /** The store's side of a SKU details query (o_2): the offered products of that type. */
    BillingResult skuDetails(String type, List<?> skus, List<SkuDetails> out)
    {
        synchronized (products) {
            for (SkuDetails product : products)
                if (product.getType().equals(type) && skus.contains(product.getSku())) out.add(product);
        }
        return new BillingResult(0, "");
    }

    /** The store's side of a consume (p_2): only an owned one-time purchase can be consumed. */
    BillingResult consume(String token)
    {
        synchronized (owned) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                Purchase purchase = it.next();
                if (token.equals(field(purchase.a, "purchaseToken")) && "inapp".equals(field(purchase.a, "type"))) {
                    it.remove();
                    Log.d(TAG, "consumed " + token);
                    return new BillingResult(0, "");
                }
            }
        }
        Log.d(TAG, "consume failed: " + token + " is not owned");
        return new BillingResult(8, "Item not owned");
    }

    /** The test's call: the store offers this product (SkuDetails JSON with productId, type, price). */
    public void addProduct(String skuDetailsJson) throws JSONException
    {
        synchronized (products) {
            products.add(new SkuDetails(skuDetailsJson));
        }
    }

    /**
     * The test's call: the buyer answers the open purchase screen. Code 0 pays, which makes the
     * purchase owned (replacing the subscription whose token the flow names); any other code
     * (1 cancelled, 6 error, ...) completes nothing. The signature stays empty: the stand-in has
     * no key to sign with.
     */
    public Purchase completePurchase(int code) throws JSONException
    {
        if (flow == null) throw new IllegalStateException("no purchase screen is open");
        BillingFlowParams params = flow;
        flow = null;
        if (code != 0) {
            handler.post(() -> d.b.onPurchasesUpdated(new BillingResult(code, "Purchase not completed"), null));
            return null;
        }
        SkuDetails sku = params.skuDetailsList.get(0);
        orders++;
        JSONObject json = new JSONObject()
                .put("orderId", "GPA.0000-" + orders)
                .put("packageName", context.getPackageName())
                .put("productId", sku.getSku())
                .put("type", sku.getType())
                .put("purchaseState", 0)
                .put("purchaseToken", "token-" + sku.getSku() + "-" + orders)
                .put("obfuscatedAccountId", params.accountId)
                .put("acknowledged", false);
        Purchase purchase = new Purchase(json.toString(), "");
        String oldToken = params.subscriptionUpdateParams == null ? null : params.subscriptionUpdateParams.c;
        synchronized (owned) {
            if (oldToken != null)
                owned.removeIf(p -> oldToken.equals(field(p.a, "purchaseToken")));
            owned.add(purchase);
        }
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        handler.post(() -> d.b.onPurchasesUpdated(new BillingResult(0, ""), list));
        return purchase;
    }

    private static String field(String json, String name)
    {
        try {
            return new JSONObject(json).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }
}
