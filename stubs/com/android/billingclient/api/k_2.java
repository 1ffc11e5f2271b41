/*
 * Stand-in for Play Billing's owned purchases listener (obfuscated name).
 */
package com.android.billingclient.api;

import java.util.List;

public interface k_2
{
    void onQueryPurchasesResponse(BillingResult billingResult, List<?> purchases);
}
