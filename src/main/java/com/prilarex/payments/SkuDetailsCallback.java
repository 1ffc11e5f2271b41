/*
 * Keeps an instance id and SKU type so that a SKU details result can be sent to
 * PriceFetcher.invokeSkuDetailsResult along with them.
 */
package com.prilarex.payments;

import com.android.billingclient.api.BillingResult;

import io.bidmachine.internal.utils.visibility.VisibilityTrackerImpl;
import io.bidmachine.utils.lazy.LazyValue;

import java.util.ArrayList;

public final class SkuDetailsCallback implements LazyValue {
   public final int instanceId;
            public final String skuType;

   public SkuDetailsCallback(int instanceId, String skuType) {
      this.instanceId = instanceId;
            this.skuType = skuType;
   }

   /**
    * skuDetailsList may be null, in which case handleSkuDetails sends native code an empty list.
    */
   public void onSkuDetails(BillingResult queryResult, ArrayList skuDetailsList) {
      PriceFetcher.invokeSkuDetailsResult(this.instanceId, this.skuType, queryResult, skuDetailsList);
   }

    /**
     * get does not touch the billing path: it passes the same two fields to
     * VisibilityTrackerImpl.a and returns its value.
     */
    @Override
    public Object get()
    {
        return VisibilityTrackerImpl.a(instanceId, skuType);
    }
}
