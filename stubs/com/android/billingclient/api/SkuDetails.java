/*
 * Stand-in for Play Billing's SkuDetails: a is the JSON it was built from; the SKU and its type
 * are read from it.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
    public final String a;
    private final JSONObject json;

    public SkuDetails(String json) throws JSONException
    {
        a = json;
        this.json = new JSONObject(json);
    }

    public String getSku()
    {
        return json.optString("productId");
    }

    public String getType()
    {
        return json.optString("type");
    }
}
