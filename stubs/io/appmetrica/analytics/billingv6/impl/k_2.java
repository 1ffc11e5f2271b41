/*
 * Stand-in for AppMetrica's billing product details listener (an analytics SDK, not served; shrunk name).
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface k_2
{
    void onProductDetailsResponse(BillingResult billingResult, List<Object> productDetails);
}
