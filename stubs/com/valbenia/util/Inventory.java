/*
 * Stand-in for the in-app billing helper's inventory: there is no store here, so it holds only
 * what a test gave the helper. Only the members that the app uses.
 */
package com.valbenia.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) { purchases.put(purchase.getSku(), purchase); }

    public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
