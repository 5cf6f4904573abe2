/*
 * Coordinates the key button, the confirmation popup and the shop window for a room, and routes
 * touches between them. handleAreaTouch checks the open shop first, then the open popup, then the
 * button. An open window swallows touches, and handleSceneTouch blocks room input while either
 * window is open. With no keys, tapping the button opens the shop; with keys and an unfinished
 * level, it opens the popup, whose OK passes the level and spends a key. A purchase hands the
 * item's SKU to the purchase helper, and the item's consume callback credits the keys.
 */
package com.velnenix.stagesnew.objects.shop;

import android.graphics.PointF;

import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.Callback;

public class MasterKeyController extends Entity implements Scene.ITouchArea {

    /**
     * Draw-order index applied in the constructor; it matters only where the parent sorts its
     * children by z-index.
     */
    private static final int zIndex = 11000;

    /**
     * Unscaled position used for the levels in downLevelNumbers; it is converted through
     * StagePosition just like the default position.
     */
    private PointF masterKeyDownPosition = new PointF(390, 509);

    // Levels where the button is moved down
    private HashMap<Integer, Boolean> downLevelNumbers = new HashMap<Integer, Boolean>() {{
        // Only membership matters, because the constructor looks levels up with containsKey.
        put(5, true);
        put(37, true);
        put(85, true);
        put(94, true);
        put(98, true);
        put(116, true);
        put(122, true);
        put(140, true);
        put(150, true);
        put(161, true);
    }};

    private MasterKeyButton masterKeyButton;
    private MasterKeyStorage masterKeyStorage;
    private MasterKeyShop masterKeyShop;
    private MasterKeyConfirmPopup masterKeyConfirmPopup;
    private final TopRoom room;

    public MasterKeyController(TopRoom parentRoom) {
        super();
        room = parentRoom;
        masterKeyStorage = MasterKeyStorage.getInstance();

        //Smart master key button with pulsation
        masterKeyButton = new MasterKeyButton(room);
        masterKeyButton.setPosition(StagePosition.applyH(389), StagePosition.applyV(-4));
        masterKeyButton.setKeysCounter(masterKeyStorage.getKeysNumber());

        // The lookup uses CURRENT_LEVEL + 1, so entry 5 moves the button down when CURRENT_LEVEL
        // is 4.
        if (downLevelNumbers.containsKey(Constants.CURRENT_LEVEL + 1)) moveMasterKeyButtonDown();

        attachChild(masterKeyButton);

        //Confirmation popup
        masterKeyConfirmPopup = new MasterKeyConfirmPopup(room);
        // The popup and shop are attached after the button, so they draw over it.
        attachChild(masterKeyConfirmPopup);

        //Shop window
        masterKeyShop = new MasterKeyShop(room);
        attachChild(masterKeyShop);

        setZIndex(zIndex);
    }

    public boolean handleAreaTouch(TouchEvent event) {
        if (event.isActionDown()) {
            // The shop takes taps only once its fade-in is nearly complete (alpha above 0.9).
            // Until then the popup and button branches below handle the touch, and the final
            // return still swallows it.
            if (masterKeyShop.isOpen() && masterKeyShop.getAlpha() > 0.9f) {
                //Shop
                if (masterKeyShop.getCloseBtn().contains(event.getX(), event.getY())) {
                    SoundsEnum.CLICK.play();
                    masterKeyShop.close();
                    return true;
                }

                // Button index i picks Goods.items.get(i), so the four buttons and four catalogue
                // entries must stay in the same order and count.
                for (int i = 0; i < masterKeyShop.getShopButtons().length; i++) {
                    Scene.ITouchArea touchArea = masterKeyShop.getShopButtons()[i];
                    if (touchArea.contains(event.getX(), event.getY())) {
                        SoundsEnum.CLICK.play();
                        ShopItem itemToBuy = Goods.items.get(i);
                        // Replaces any earlier callback on this shared static item. When the
                        // purchase is consumed, it adds that item's reward, refreshes the counter
                        // and closes the shop.
                        itemToBuy.setOnConsumeCallback(new Callback<ShopItem>() {
                            @Override
                            public void onCallback(ShopItem shopItem) {
                                masterKeyStorage.addKeys(shopItem.getReward());
                                masterKeyButton.setKeysCounter(masterKeyStorage.getKeysNumber());
                                masterKeyShop.close();
                            }
                        });
                        Constants.defaultContext.getPurchaseHelper().buy(itemToBuy.getSku());
                        return true;
                    }
                }
                // A tap anywhere else while the shop is open is swallowed.
                return true;
            } else if (masterKeyConfirmPopup.isOpen()) {
                //Popup
                if (masterKeyConfirmPopup.getOkBtn().contains(event.getX(), event.getY())) {
                    SoundsEnum.CLICK.play();
                    // Passes the level, then spends the key and refreshes the label. Reaching zero
                    // keys schedules the shop to fade in 1.1 s later, after the popup's 0.1 s
                    // fade-out.
                    room.passLevel();
                    masterKeyStorage.removeOneKey();
                    masterKeyButton.setKeysCounter(masterKeyStorage.getKeysNumber());
                    if (masterKeyStorage.getKeysNumber() == 0) {
                        masterKeyShop.openWithDelay(1.1f);
                    }
                    masterKeyConfirmPopup.close();
                } else if (masterKeyConfirmPopup.getCancelBtn().contains(event.getX(), event.getY())) {
                    SoundsEnum.CLICK.play();
                    masterKeyConfirmPopup.close();
                }
                return true;
            } else {
                //Key button
                if (masterKeyButton.contains(event.getX(), event.getY())) {
                    if (masterKeyStorage.getKeysNumber() == 0) {
                        SoundsEnum.CLICK.play();
                        masterKeyShop.open();
                    } else if (!room.isLevelComplete()) {
                        SoundsEnum.CLICK.play();
                        masterKeyConfirmPopup.open();
                    }
                    return true;
                }
            }
        }

        // Non-down events, and down events that hit nothing, are consumed only while a window is
        // open.
        return (masterKeyShop.isOpen() || masterKeyConfirmPopup.isOpen());
    }

    public boolean handleSceneTouch(TouchEvent event) {
        //Disable room touches while windows opened
        if (masterKeyShop.isOpen() || masterKeyConfirmPopup.isOpen()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean contains(float localX, float localY) {
        // The shop's area is its full-screen background rectangle, which is tested whether or not
        // the shop is open.
        return masterKeyButton.contains(localX, localY) || masterKeyShop.contains(localX, localY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float touchAreaX, float touchAreaY) {
        return false;
    }

    public void moveMasterKeyButtonDown() {
        masterKeyButton.setPosition(StagePosition.applyH(masterKeyDownPosition.x), StagePosition.applyV(masterKeyDownPosition.y));
    }
}
