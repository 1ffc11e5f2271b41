/*
 * Stand-in for Play Billing's listener of owned purchases queries.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener
{
    void onQueryPurchasesResponse(BillingResult billingResult, List list);
}
