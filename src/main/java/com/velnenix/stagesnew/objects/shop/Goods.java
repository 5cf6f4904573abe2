/*
 * Static catalogue of four key packs, each with a display name, a price, a key reward and a store
 * SKU. List order is tied to the shop's button order.
 */
package com.velnenix.stagesnew.objects.shop;

import java.util.ArrayList;

public class Goods {
    public static ArrayList<ShopItem> items = new ArrayList<ShopItem>() {{
        add(new ShopItem("Master Key Pack 1", 0.99f, 2, "com.velnenix.stagesnew.key1"));
        add(new ShopItem("Master Key Pack 2", 1.99f, 5, "com.velnenix.stagesnew.key2"));
        add(new ShopItem("Master Key Pack 3", 4.99f, 20, "com.velnenix.stagesnew.key3"));
        add(new ShopItem("Master Key Pack 4", 9.99f, 50, "com.velnenix.stagesnew.key4"));
    }};
}
