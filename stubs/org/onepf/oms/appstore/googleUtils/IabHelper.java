/* Stand-in for OpenIAB (not served by any registry): written from this game's calls only. */
package org.onepf.oms.appstore.googleUtils;

/**
 * Only constants and listeners here; OpenIAB's IabHelper also has setup, query, purchase and
 * consume calls.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult pResult);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult pResult, Inventory pInventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult pResult, Purchase pPurchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase pPurchase, IabResult pResult);
    }
}
