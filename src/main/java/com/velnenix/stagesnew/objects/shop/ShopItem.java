/*
 * Catalogue data for one purchasable pack, plus a replaceable callback that runs when the purchase
 * is consumed.
 */
package com.velnenix.stagesnew.objects.shop;

import org.anddev.andengine.util.Callback;

public class ShopItem {
    private String name;
    private float price;
    private int reward;
    private String sku;
    private Callback<ShopItem> onConsumeCallback;

    public ShopItem(String name, float price, int reward, String sku) {
        // No callback by default; onConsume does nothing until setOnConsumeCallback supplies one.
        this(name, price, reward, sku, null);
    }

    public ShopItem(String name, float price, int reward, String sku, Callback callback) {
        this.name = name;
        this.price = price;
        this.reward = reward;
        this.sku = sku;
        onConsumeCallback = callback;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getReward() {
        return reward;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Passes this item to the callback so it can read the reward.
     */
    public void onConsume() {
        if (onConsumeCallback != null)
            onConsumeCallback.onCallback(this);
    }

    public void setOnConsumeCallback(Callback<ShopItem> callback) {
        onConsumeCallback = callback;
    }
}
