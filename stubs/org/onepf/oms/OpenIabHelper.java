/* Stand-in for OpenIAB (not served by any registry): written from this game's calls only. */
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

/**
 * The store. Every purchase is answered unpaid (the buyer cancels) unless a test has called
 * answerPaidForTest for that SKU; owned purchases are kept until consumed. Answers come on the
 * main looper, as the store's would.
 */
public class OpenIabHelper {
    private static final HashSet<String> sPaidAnswers = new HashSet<String>();
    private static final HashMap<String, Purchase> sOwned = new HashMap<String, Purchase>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDisposed;

    /**
     * Context and Options are ignored here, so no store key ever checks a purchase's signature, as
     * OpenIAB does with them.
     */
    public OpenIabHelper(Context pContext, Options pOptions) {
    }

    /** Test use only: the next purchase of pSku is answered paid. */
    public static void answerPaidForTest(String pSku) {
        sPaidAnswers.add(pSku);
    }

    /** Test use only: the buyer owns an unconsumed purchase of pSku. */
    public static void ownForTest(String pSku) {
        sOwned.put(pSku, new Purchase(pSku, ""));
    }

    /** Test use only: forgets every answer and purchase. */
    public static void resetForTest() {
        sPaidAnswers.clear();
        sOwned.clear();
    }

    private void post(Runnable pRunnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed) {
                    pRunnable.run();
                }
            }
        });
    }

    public void startSetup(final IabHelper.OnIabSetupFinishedListener pListener) {
        post(new Runnable() {
            @Override
            public void run() {
                pListener.onIabSetupFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final IabHelper.QueryInventoryFinishedListener pListener) {
        post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                for (Map.Entry<String, Purchase> owned : sOwned.entrySet()) {
                    inventory.addPurchase(owned.getValue());
                }
                pListener.onQueryInventoryFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity pActivity, final String pSku, int pRequestCode,
            final IabHelper.OnIabPurchaseFinishedListener pListener, final String pDeveloperPayload) {
        post(new Runnable() {
            @Override
            public void run() {
                if (sPaidAnswers.remove(pSku)) {
                    Purchase purchase = new Purchase(pSku, pDeveloperPayload);
                    sOwned.put(pSku, purchase);
                    pListener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                } else {
                    pListener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED, "Unpaid"), null);
                }
            }
        });
    }

    public void consumeAsync(final Purchase pPurchase, final IabHelper.OnConsumeFinishedListener pListener) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean owned = sOwned.remove(pPurchase.getSku()) != null;
                pListener.onConsumeFinished(pPurchase, owned
                        ? new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + pPurchase.getSku())
                        : new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
            }
        });
    }

    /**
     * Always false here; OpenIAB returns true when the request code is that of the purchase flow
     * in progress.
     */
    public boolean handleActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        return false;
    }

    /**
     * Only silences answers still queued, unlike OpenIAB, which also unbinds from the store's
     * service.
     */
    public void dispose() {
        mDisposed = true;
    }

    public static class Options {
        private final HashMap<String, String> mStoreKeys;

        private Options(HashMap<String, String> pStoreKeys) {
            mStoreKeys = pStoreKeys;
        }

        public static class Builder {
            private final HashMap<String, String> mStoreKeys = new HashMap<String, String>();

            public Builder addStoreKey(String pStoreName, String pPublicKey) {
                mStoreKeys.put(pStoreName, pPublicKey);
                return this;
            }

            public Options build() {
                return new Options(mStoreKeys);
            }
        }
    }
}
