package com.galvotor.zokuwives.InAppPurchaseStudy.util;

import java.util.HashMap;
import java.util.Map;

/**
 * What one inventory query found: the store's details of the queried products and the user's
 * purchases, each by SKU.
 */
public class Inventory {
    final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
