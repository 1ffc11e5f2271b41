package app.rtl;

import com.android.billingclient.api.Purchase;
import com.prilarex.payments.PaymentSystem;

import java.util.List;

/**
 * Receives the owned purchases the game asked to have delivered again. Kind 6 hands them to the
 * PaymentSystem's purchase report.
 */
public final class AdvertisingIdFetcher implements PaymentSystem.PurchasesResponseListener {
    public final PaymentSystem system;
    public final int kind;

    public AdvertisingIdFetcher(PaymentSystem system, int kind) {
        this.system = system;
        this.kind = kind;
    }

    @Override
    public void onQueryPurchasesResponse(List<Purchase> purchases) {
        // kind is not read here: every response goes to the purchase report unchanged.
        PaymentSystem.invokeProcessPurchases(system, purchases);
    }
}
