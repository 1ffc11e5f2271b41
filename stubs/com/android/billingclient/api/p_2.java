/*
 * Stand-in for Play Billing's consume request (obfuscated name): runs on the client's background
 * thread and answers the callback on the client's handler.
 */
package com.android.billingclient.api;

import com.prilarex.payments.BoundCallback;

import java.util.concurrent.Callable;

public class p_2 implements Callable<Void>
{
    private final BillingClientImpl client;
    private final f_2 params;
    private final BoundCallback listener;

    public p_2(BillingClientImpl client, f_2 params, BoundCallback listener, int kind)
    {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call()
    {
        BillingResult result = client.consume(params.a);
        client.g().post(() -> listener.notifyResult(result, params.a));
        return null;
    }
}
