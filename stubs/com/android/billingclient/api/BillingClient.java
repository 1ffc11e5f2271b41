// Stand-in for Google Play Billing's client (a billing service is not rebuilt here). It connects at
// once and answers every purchase history query from PurchaseHistoryStandIn, which is empty
// (unpaid) unless a test's own call put a record there.
package com.android.billingclient.api;

import android.content.Context;

import java.util.List;

public final class BillingClient {

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(0, ""));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = PurchaseHistoryStandIn.records(params.getProductType());
        listener.onPurchaseHistoryResponse(new BillingResult(0, ""), records);
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
