/*
 * Stand-in for Play Billing's listener of purchases made through the purchase screen.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener
{
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);
}
