/*
 * Looks up SKU details for a list of product ids and gives native code the a field of each
 * returned SkuDetails, tagged with the caller's instance id and SKU type. fetchPrices queues an
 * ArgRunnable of kind 0 on the shared BZBillingClient, and when it runs it reaches
 * fetchPricesInternal, which checks the input and submits the query on the client implementation.
 * The early failure paths report to SkuDetailsCallback.onSkuDetails, which goes through
 * invokeSkuDetailsResult to handleSkuDetails and then to the native onSkuDetailsResponse.
 */
package com.prilarex.payments;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.v_2;
import com.google.android.gms.internal.play_billing.zzb;

import app.tasks.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

public class PriceFetcher {

    private static final String TAG = "payment_system_android";

    BZBillingClient billingClient;
    private static native void onSkuDetailsResponse(int instanceId, int responseCode, ArrayList<String> listOfStrings, String type);

    public PriceFetcher(Object billingClient) {
        this.billingClient = (BZBillingClient) billingClient;
    }

    // Static entry points used by the task and callback classes
    public static void invokeFetchPrices(PriceFetcher fetcher, String type, int instanceId, Object arrayList) {
        fetcher.fetchPricesInternal(type, instanceId, arrayList);
    }

    public static void invokeSkuDetailsResult(int instanceId, String type, BillingResult queryResult, ArrayList skuDetailsList) {
        handleSkuDetails(instanceId, type, queryResult, skuDetailsList);
    }

    /**
     * arrayList must be an ArrayList of Strings. It is cast and copied only when the task runs, so
     * a wrong type fails then, not here.
     */
    public void fetchPrices(int instanceId, Object arrayList, String type) {
        billingClient.executeRequest(new ArgRunnable(instanceId, 0, this, type, arrayList));
    }

    private void fetchPricesInternal(String type, int instanceId, Object arrayList)
    {
        SkuDetailsCallback responseCallback = null;

        String skuType = type;

        // For subs, client.b() must report an a of 0 first. Otherwise native code gets code 0 with
        // an empty list, the same as a successful query that found nothing.
        if ("subs".equals(skuType))
        {
            if (billingClient.getClient().b().a != 0) {
                onSkuDetailsResponse(instanceId, 0, new ArrayList<String>(), type);
                return;
            }
        }

        // Copying here means later changes to the caller's list don't reach the query.
        ArrayList<String> skusList = new ArrayList<String>((ArrayList<String>)arrayList);

        BillingClient client = billingClient.getClient();

        // "subs".equals(null) is just false, so a null type gets past the check above and throws
        // here.
        if (skuType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        n_2 params = new n_2();
        params.d = skuType;
        params.e = skusList;

        responseCallback = new SkuDetailsCallback(instanceId, type);

        SkuDetailsCallback listener = responseCallback;

        BillingClientImpl clientImpl = (BillingClientImpl) client;
        boolean bl = clientImpl.c();
        // When c() is false, v_2.j goes to the callback with a null list, and handleSkuDetails
        // turns that into an empty names list.
        if (!bl)
        {
            BillingResult result = v_2.j;
            clientImpl.k(t_2.a(2, 8, result));
            listener.onSkuDetails(result, null);
            return;
        }

        String type2 = (String) params.d;
        ArrayList skuList = (ArrayList) params.e;

        // Only an empty string can reach this point, since a null type already threw above.
        if (TextUtils.isEmpty(type2))
        {
            zzb.zzk("BillingClient", "Please fix the input params. SKU type can't be empty.");
            BillingResult result = v_2.e;
            clientImpl.k(t_2.a(49, 8, result));
            listener.onSkuDetails(result, null);
            return;
        }
        if (skuList == null)
        {
            zzb.zzk("BillingClient", "Please fix the input params. The list of SKUs can't be empty.");
            BillingResult result = v_2.d;
            clientImpl.k(t_2.a(48, 8, result));
            listener.onSkuDetails(result, null);
            return;
        }
        o_2 callable = new o_2(clientImpl, type2, skuList, listener);

        // If j returns null, the result of i() is reported with a null list. Otherwise nothing is
        // reported from this method.
        if (clientImpl.j(callable, 30000L, new TaskRunnable(clientImpl, 15, listener, false), clientImpl.g()) == null)
        {
            BillingResult result = clientImpl.i();
            clientImpl.k(t_2.a(25, 8, result));
            listener.onSkuDetails(result, null);
            return;
        }
    }

    /**
     * Names are collected from each SkuDetails' a only when queryResult.a is 0. With a non-zero
     * code or a null list, native code gets an empty list, and the code is passed through
     * unchanged.
     */
    static private void handleSkuDetails(int instanceId, String type, BillingResult queryResult, List<SkuDetails> skuDetailsList) {
        ArrayList<String> skuNames = new ArrayList<String>();

        if (queryResult.a == 0) {
            if (skuDetailsList != null) {
                for (SkuDetails skuDetail : (List<SkuDetails>)skuDetailsList) {
                    skuNames.add(skuDetail.a);
                }
            }
        }
        onSkuDetailsResponse(instanceId, queryResult.a, skuNames, type);
    }
}
