package com.galvotor.zokuwives.InAppPurchaseStudy.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store lists it, read from one entry of the service's DETAILS_LIST; the price is
 * formatted in the user's currency.
 */
public class SkuDetails {
    final String mSku;
    private final String mPrice;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.getString("productId");
        mPrice = o.optString("price");
    }

    public String getPrice() {
        return mPrice;
    }
}
