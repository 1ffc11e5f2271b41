/*
 * Stand-in for Play Billing's SKU details request (obfuscated name): runs on the client's
 * background thread and answers the callback on the client's handler.
 */
package com.android.billingclient.api;

import com.prilarex.payments.SkuDetailsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class o_2 implements Callable<Void>
{
    private final BillingClientImpl client;
    private final String type;
    private final List<?> skus;
    private final SkuDetailsCallback listener;

    public o_2(BillingClientImpl client, String type, List<?> skus, SkuDetailsCallback listener)
    {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call()
    {
        ArrayList<SkuDetails> details = new ArrayList<>();
        BillingResult result = client.skuDetails(type, skus, details);
        client.g().post(() -> listener.onSkuDetails(result, details));
        return null;
    }
}
