// Part of the Play Billing stand-in (see BillingClient): the purchase history it answers. Empty
// unless a test adds a record; nothing in the app adds one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PurchaseHistoryStandIn {

    private static final Map<String, List<PurchaseHistoryRecord>> RECORDS = new HashMap<>();

    private PurchaseHistoryStandIn() {
    }

    public static synchronized void add(String productType, PurchaseHistoryRecord record) {
        List<PurchaseHistoryRecord> list = RECORDS.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            RECORDS.put(productType, list);
        }
        list.add(record);
    }

    static synchronized List<PurchaseHistoryRecord> records(String productType) {
        List<PurchaseHistoryRecord> list = RECORDS.get(productType);
        return list != null ? new ArrayList<>(list) : new ArrayList<PurchaseHistoryRecord>();
    }
}
