/*
 * Stand-in for the in-app billing helper: there is no store here, and it answers unpaid. Setup
 * succeeds, the inventory holds no purchase and every purchase flow fails, unless a test's own
 * call to setOwnedPurchase gave it one. Listeners hear back on the main thread after the call
 * returns, as from the store.
 */
package com.valbenia.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static Purchase ownedPurchase;

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * The key is ignored here, while the library's helper uses it to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) { }

    /** For tests only: the purchase that the store holds from now on (null for none). */
    public static void setOwnedPurchase(Purchase purchase) { ownedPurchase = purchase; }

    public void enableDebugLogging(boolean enable) { }

    /**
     * Does nothing here. The library's helper clears its busy flag and throws when an async call
     * starts while another is running or before setup, which this stub never checks.
     */
    public void flagEndAsync() { }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful"));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        if (ownedPurchase != null) {
            inventory.addPurchase(ownedPurchase);
        }
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed"), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String developerPayload) {
        final Purchase purchase = ownedPurchase != null && ownedPurchase.getSku().equals(sku) ? ownedPurchase : null;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "No store here, " + sku + " was not bought"), null);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful"), purchase);
                }
            }
        });
    }
}
