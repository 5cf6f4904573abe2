/*
 * Wraps OpenIAB in-app billing for a list of shop items and treats every item as consumable.
 * Construction starts setup, and a successful setup queries the inventory. Any owned item found
 * there, like any new purchase made through buy(), is consumed asynchronously. Only a successful
 * consume reaches consumePurchase, which finds the matching ShopItem by SKU and calls its
 * onConsume. The owning activity must forward onActivityResult and onDestroy, and every callback
 * checks mHelper so that results arriving after disposal are ignored.
 */
package com.velnenix.stagesnew.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velnenix.stagesnew.objects.shop.ShopItem;

import java.util.ArrayList;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class PurchaseHelper {

    private static final String TAG = PurchaseHelper.class.getName();
    /**
     * The list is held by reference, not copied, so SKU lookups use whatever the list contains
     * when a callback runs.
     */
    private final ArrayList<ShopItem> itemsList;
    private Activity activity;
    private OpenIabHelper mHelper;

    public PurchaseHelper(Activity activt, ArrayList<ShopItem> goods) {
        activity = activt;
        itemsList = goods;

        initInAppPurchase();
    }

    private void initInAppPurchase() {
        // The null check stops a second call from creating another helper while one exists.
        if (mHelper == null) {
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            OpenIabHelper.Options.Builder builder = new OpenIabHelper.Options.Builder();
            builder.addStoreKey("com.google.play", base64EncodedPublicKey);
            mHelper = new OpenIabHelper(activity, builder.build());

            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    // On failure only log lines are written and no inventory query runs, so owned
                    // items are not delivered at startup.
                    if (result.isSuccess()) {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } else {
                        Log.d(TAG, "Problem setting up In-app Billing: " + result);
                        Log.d(TAG, "Please setup Google Play Account on device");
                    }
                }
            });
        }
    }

    private boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }

    public void onDestroy() {
        if (mHelper != null) {
            // Nulling the field after dispose makes onDestroy repeatable and tells pending
            // listeners to drop their results.
            mHelper.dispose();
            mHelper = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result of a purchase flow started by buy() reaches the billing helper through this
        // call.
        if (mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void buy(String purchaseSKU) {
        String payload = "";
        try {
            // 10001 is the request code that the activity result is matched against. Any
            // exception, including a NullPointerException after onDestroy(), is printed and the
            // purchase does not start.
            mHelper.launchPurchaseFlow(activity, purchaseSKU, 10001, mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null || result.isFailure()) {
                return;
            }

            // Each owned item is consumed at startup, so a purchase that was paid for but not yet
            // consumed is still delivered through onConsume.
            for (ShopItem item : itemsList) {
                Purchase purchase = inventory.getPurchase(item.getSku());
                if (purchase != null && verifyDeveloperPayload(purchase)) {
                    mHelper.consumeAsync(inventory.getPurchase(item.getSku()), mConsumeFinishedListener);
                }
            }
        }
    };

    private final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // A failed consume leaves the purchase owned, so the inventory query at the next setup
            // tries it again.
            if (mHelper == null || !result.isSuccess()) {
                return;
            }

            consumePurchase(purchase);
        }
    };

    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null || result.isFailure()) {
                return;
            }

            if (verifyDeveloperPayload(purchase)) {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    private void consumePurchase(Purchase purchase) {
        String sku = purchase.getSku();
        // The first item whose SKU equals the purchase's SKU gets onConsume; an unknown SKU is
        // ignored.
        for (ShopItem item : itemsList) {
            if (item.getSku().equals(sku)) {
                item.onConsume();
                break;
            }
        }
    }
}
