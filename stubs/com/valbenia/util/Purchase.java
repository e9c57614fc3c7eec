/*
 * Stand-in for the in-app billing helper's purchase: there is no store here, so only a test
 * makes one. Only the members that the app uses.
 */
package com.valbenia.util;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    /**
     * The library's Purchase is parsed from the store's JSON and signature, not built from these
     * two values.
     */
    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() { return sku; }

    public String getDeveloperPayload() { return developerPayload; }
}
