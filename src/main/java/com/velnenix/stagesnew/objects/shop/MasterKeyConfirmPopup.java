/*
 * Confirmation dialog for spending a key. It is a screen-sized black rectangle dimmed to a quarter
 * of the entity's alpha, plus a popup sprite holding invisible OK and cancel hit areas. It starts
 * transparent and fades in or out over 0.1 s. The isOpen flag changes at once, and the controller
 * tests the buttons itself.
 */
package com.velnenix.stagesnew.objects.shop;

import android.opengl.GLES20;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class MasterKeyConfirmPopup extends Entity implements Scene.ITouchArea {
    private Rectangle background; //Background darkening
    /**
     * Background opacity when fully open; setAlpha multiplies it, so the screen is darkened to
     * 0.25.
     */
    private float backgroundAlpha = 0.25f;
    private StageSprite popup;

    private UnseenButton okBtn;
    private UnseenButton cancelBtn;

    private boolean isOpen;

    public MasterKeyConfirmPopup(final TopRoom parentRoom) {
        super();
        background = new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        background.setColor(0, 0, 0);
        attachChild(background);

        //Popup body
        popup = new StageSprite(33, 226, 414, 257, parentRoom.getSkin("shop/confirm_popup.png", 512, 512), 1);
        popup.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        attachChild(popup);

        //Ok and cancel buttons
        okBtn = new UnseenButton(12, 149, 192, 91, 2);
        popup.attachChild(okBtn);
        cancelBtn = new UnseenButton(211, 149, 192, 91, 2);
        popup.attachChild(cancelBtn);

        // Goes through the overridden setAlpha, so the background and popup also start
        // transparent.
        setAlpha(0);
    }

    public void open() {
        registerEntityModifier(new AlphaModifier(0.1f, 0, 1));
        // Set before the fade finishes, so the next touch is already routed to the popup.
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
        return false;
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float touchAreaX, float touchAreaY) {
        return false;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Scales the dimming with the entity alpha: 0.5 alpha gives a background of 0.125.
        background.setAlpha(backgroundAlpha * alpha);
        popup.setAlpha(alpha);
    }

    public Scene.ITouchArea getOkBtn() {
        return okBtn;
    }

    public Scene.ITouchArea getCancelBtn() {
        return cancelBtn;
    }
}
