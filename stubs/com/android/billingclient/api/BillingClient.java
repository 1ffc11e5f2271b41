/*
 * Stand-in for Play Billing's client API (a billing service, not served): the calls the game makes,
 * under the names it uses (the payments ones shrunk: a(), b(), c(), d()). BillingClientImpl answers
 * them; the purchase history comes from PurchaseHistoryStandIn, which is empty (unpaid) unless a
 * test's own call put a record there.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import androidx.compose.ui.text.font.r_2;

import java.util.List;

public abstract class BillingClient
{
    public static Builder newBuilder(Context context)
    {
        return new Builder(context);
    }

    /** Ends the connection. */
    public abstract void a();

    /** Whether subscriptions are supported: code 0, or -2 when they are not. */
    public abstract BillingResult b();

    /** Whether the client is connected. */
    public abstract boolean c();

    /** Opens the purchase screen for the flow. */
    public abstract BillingResult d(Activity activity, BillingFlowParams params);

    public abstract void startConnection(BillingClientStateListener listener);

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener)
    {
        // Answers code 0 at once on the calling thread even when unconnected; Play Billing answers
        // -1 (service disconnected) then.
        List<PurchaseHistoryRecord> records = PurchaseHistoryStandIn.records(params.getProductType());
        listener.onPurchaseHistoryResponse(new BillingResult(0, ""), records);
    }

    public static final class Builder
    {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context)
        {
            this.context = context;
        }

        public Builder enablePendingPurchases()
        {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        public BillingClient build()
        {
            return new BillingClientImpl(new r_2(0, (byte) 0), context, listener);
        }
    }
}
