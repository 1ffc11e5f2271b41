package app.listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.prilarex.payments.PaymentSystem;

import java.util.List;

/**
 * Receives the owned purchases fetched after a consume. Kind 1 hands them, with the consume's
 * result and token, to the PaymentSystem's consume report.
 */
public final class PurchasesCallback implements PaymentSystem.PurchasesResponseListener {
    public final PaymentSystem system;
    public final int kind;
    public final BillingResult result;
    public final String token;

    public PurchasesCallback(PaymentSystem system, int kind, BillingResult result, String token) {
        this.system = system;
        this.kind = kind;
        this.result = result;
        this.token = token;
    }

    @Override
    public void onQueryPurchasesResponse(List<Purchase> purchases) {
        // kind is not read; every response goes to the consume report with the result and token
        // given at construction.
        PaymentSystem.invokeConsumeResult(system, result, token, purchases);
    }
}
