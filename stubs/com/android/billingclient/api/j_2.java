/*
 * Stand-in for Play Billing's purchase history listener (obfuscated name).
 */
package com.android.billingclient.api;

import java.util.List;

public interface j_2
{
    void onPurchaseHistoryResponse(BillingResult billingResult, List<?> records);
}
