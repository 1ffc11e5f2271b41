/*
 * Stand-in for Play Billing's Purchase: its JSON (a) and signature (b).
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
    public final String a;
    public final String b;

    public Purchase(String json, String signature)
    {
        a = json;
        b = signature;
    }

    /**
     * Throws when purchaseToken is absent; Play Billing's Purchase also accepts "token" and throws
     * nothing here.
     */
    public String getPurchaseToken() throws JSONException
    {
        return new JSONObject(a).getString("purchaseToken");
    }
}
