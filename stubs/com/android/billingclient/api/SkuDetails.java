/*
 * Stand-in for Play Billing's SkuDetails: built from its JSON; a is the SKU.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
    public final String a;
    public final String type;

    public SkuDetails(String json) throws JSONException
    {
        JSONObject object = new JSONObject(json);
        a = object.getString("productId");
        type = object.getString("type");
    }
}
