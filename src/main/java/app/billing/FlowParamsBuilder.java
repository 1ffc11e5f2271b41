package app.billing;

import androidx.appcompat.widget.a_2;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * Collects what the purchase screen is opened with: the SKU details (one at least), the account id
 * and the subscription update params.
 */
public final class FlowParamsBuilder {
    public ArrayList<SkuDetails> skuDetailsList;
    public String accountId;
    public a_2 subscriptionUpdateParams;

    public BillingFlowParams build() {
        // Null and empty lists are both refused before anything is built.
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        // Copies the list, so later changes to skuDetailsList do not reach the built params.
        return new BillingFlowParams(new ArrayList<>(skuDetailsList), accountId, subscriptionUpdateParams);
    }
}
