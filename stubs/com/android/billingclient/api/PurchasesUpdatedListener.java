// Stand-in for Google Play Billing (see BillingClient); the stand-in makes no purchases, so it
// never calls this listener.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
