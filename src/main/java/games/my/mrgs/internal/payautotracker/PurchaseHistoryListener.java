/*
 * Adapts the billing library's purchase-history callback to one of two handlers, chosen by kind.
 * The constructor stores the wrapper, SKU set, callback and kind. When the response arrives, kind
 * 0 routes to runInAppQueryCallback and any other value routes to runSubsQueryCallback. Both
 * receive the same wrapper, skus, callback, result and purchase list.
 */
package games.my.mrgs.internal.payautotracker;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
    public final Function1 callback;
    public final int kind;
    public final Set skus;
    public final InAppGoogleBillingClientWrapper wrapper;

    public PurchaseHistoryListener(InAppGoogleBillingClientWrapper wrapper, Set set, Function1 callback, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.skus = set;
        this.callback = callback;
    }

    @Override
    public final void onPurchaseHistoryResponse(BillingResult result, List purchases) {
        switch (kind) {
            case 0: {
                InAppGoogleBillingClientWrapper wrapper = this.wrapper;
                // The cast needs the billing library to pass an ArrayList: any other List type
                // throws ClassCastException, and a null list passes through as null.
                ArrayList arrayList = (ArrayList) purchases;
                InAppGoogleBillingClientWrapper$getPurchaseHistory$1.runInAppQueryCallback(wrapper, skus, callback, result, arrayList);
                return;
            }
            default: {
                InAppGoogleBillingClientWrapper wrapper = this.wrapper;
                ArrayList arrayList = (ArrayList) purchases;
                InAppGoogleBillingClientWrapper$getPurchaseHistory$1.runSubsQueryCallback(wrapper, skus, callback, result, arrayList);
                return;
            }
        }
    }
}
