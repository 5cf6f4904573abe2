/*
 * Key shop window. It has a screen-sized darkening rectangle, a close button sprite and a shop
 * body holding four invisible hit areas in a 2×2 grid. The entity alpha drives every visual part,
 * so opening and closing are 0.1 s fades, and opening can come after a delay. The controller reads
 * getCloseBtn, getShopButtons and isOpen to handle touches.
 */
package com.velnenix.stagesnew.objects.shop;

import android.opengl.GLES20;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class MasterKeyShop extends Entity implements Scene.ITouchArea {

    private Rectangle background; //For touch events and background darkening
    /**
     * Opacity when fully open, three times the confirmation popup's 0.25.
     */
    private float backgroundAlpha = 0.75f;
    private StageSprite shop;
    private StageSprite closeBtn;

    private UnseenButton[] shopButtons;

    private boolean isOpen;

    public MasterKeyShop(TopRoom parentRoom) {
        super();
        background = new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        background.setColor(0, 0, 0);
        attachChild(background);

        //Shop message close button
        closeBtn = new StageSprite(406, 8, 67, 70, parentRoom.getSkin("shop/button_close.png", 128, 128), 1);
        closeBtn.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        attachChild(closeBtn);

        //Shop body
        shop = new StageSprite(32, 140, 415, 428, parentRoom.getSkin("shop/shop.png", 512, 512), 1);
        shop.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        attachChild(shop);

        //Shop items buttons
        shopButtons = new UnseenButton[4];
        // Grid in shop-sprite coordinates has columns at x 12 and 211 and rows at y 152 and 285,
        // each cell 192×128. Index order is top-left, top-right, bottom-left, bottom-right.
        shopButtons[0] = new UnseenButton(12, 152, 192, 128, 1);
        shopButtons[1] = new UnseenButton(211, 152, 192, 128, 1);
        shopButtons[2] = new UnseenButton(12, 285, 192, 128, 1);
        shopButtons[3] = new UnseenButton(211, 285, 192, 128, 1);
        for (UnseenButton btn : shopButtons) {
            shop.attachChild(btn);
        }

        // Uses the overridden setAlpha, so the background, body and close button all start hidden.
        setAlpha(0);
    }

    public Scene.ITouchArea getCloseBtn() {
        return closeBtn;
    }

    public Scene.ITouchArea[] getShopButtons() {
        return shopButtons;
    }

    public void open() {
        openWithDelay(0);
    }

    public void openWithDelay(float delay) {
        // Waits delay seconds, then fades alpha from 0 to 1; with a delay of 0 the fade starts at
        // once.
        registerEntityModifier(
                new SequenceEntityModifier(
                        new DelayModifier(delay),
                        new AlphaModifier(0.1f, 0, 1)
                )
        );
        // Set before the delay elapses, which is why the controller also requires alpha above 0.9
        // before accepting shop taps.
        isOpen = true;
    }

    public void close() {
        registerEntityModifier(new AlphaModifier(0.1f, 1, 0));
        isOpen = false;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public boolean contains(float localX, float localY) {
        // The hit area is the whole background rectangle, regardless of alpha or isOpen.
        return background.contains(localX, localY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float touchAreaX, float touchAreaY) {
        return false;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // The background follows the entity alpha scaled to a maximum of 0.75; the body and close
        // button follow it directly.
        background.setAlpha(backgroundAlpha * alpha);
        shop.setAlpha(alpha);
        closeBtn.setAlpha(alpha);
    }
}
