/*
 * Stand-in for Play Billing's BillingFlowParams: what the purchase screen is opened with.
 */
package com.android.billingclient.api;

import androidx.appcompat.widget.a_2;

import java.util.List;

public class BillingFlowParams
{
    public final List<SkuDetails> skuDetailsList;
    public final String accountId;
    public final a_2 subscriptionUpdateParams;

    public BillingFlowParams(List<SkuDetails> skuDetailsList, String accountId, a_2 subscriptionUpdateParams)
    {
        this.skuDetailsList = skuDetailsList;
        this.accountId = accountId;
        this.subscriptionUpdateParams = subscriptionUpdateParams;
    }
}
