/* Stand-in for OpenIAB (not served by any registry): written from this game's calls only. */
package org.onepf.oms.appstore.googleUtils;

import java.util.HashMap;

/**
 * Holds purchases only; the library's Inventory also keeps SKU details.
 */
public class Inventory {
    private final HashMap<String, Purchase> mPurchases = new HashMap<String, Purchase>();

    public void addPurchase(Purchase pPurchase) {
        mPurchases.put(pPurchase.getSku(), pPurchase);
    }

    public Purchase getPurchase(String pSku) {
        return mPurchases.get(pSku);
    }
}
