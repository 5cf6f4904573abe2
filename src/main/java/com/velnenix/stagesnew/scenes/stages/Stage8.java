/*
 * Runs a room where the player takes an axe, chops away the wood that blocks the ball, takes the
 * ball, places it at a hidden button, and then tilts the device to roll it to the door.
 * onAreaTouched moves items through the inventory, and the visibility of wood and ball_move
 * records progress. onEnterFrame reads the accelerometer each frame and moves the rolling ball
 * while it is visible.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage8 extends TopRoom {

    public Stage8(GameScene mainScene) {
        super(mainScene);
    }

    private StageSprite axe;
    private StageSprite ball;
    private StageSprite wood;

    private StageSprite ball_move;
    private UnseenButton setBallButton;
    /**
     * Scaled X position at which the rolling ball counts as arrived.
     */
    private float leftX;

    @Override
    protected void initRoom() {
        initSides();

        leftX = StagePosition.applyH(96);

        TextureRegion ballTexture = getSkin("stage8/ball.png", 64, 64);

        axe = new StageSprite(363, 205, 92, 100, getSkin("stage8/axe.png", 128, 128), getDepth());
        ball = new StageSprite(53, 265, 31, 32, ballTexture, getDepth());
        // Rolling copy of the ball, hidden until the ball is placed; it draws the same image
        // through a copied region.
        ball_move = new StageSprite(348, 112, 31, 32, ballTexture.deepCopy(), getDepth());
        ball_move.setVisible(false);
        wood = new StageSprite(28, 197, 84, 141, getSkin("stage8/wood.png", 128, 128), getDepth());
        setBallButton = new UnseenButton(333, 98, 57, 56, getDepth());

        attachAndRegisterTouch(axe);
        attachAndRegisterTouch(ball);
        attachAndRegisterTouch(wood);
        attachAndRegisterTouch(setBallButton);

        // Attached without touch registration, so the rolling ball takes no taps.
        attachChild(ball_move);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean result = true;
        if (!super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            // Any exception from these checks is caught, and the touch is then reported as
            // unhandled.
            try {
                if (touchEvent.isActionDown()) {
                    if (axe.equals(pTouchArea) && !isInventoryItem(axe)) {
                        addItem(axe);
                        return true;
                    }

                    // The ball can be taken only after the wood is hidden.
                    if (ball.equals(pTouchArea) && !isInventoryItem(ball) && !wood.isVisible()) {
                        addItem(ball);
                        return true;
                    }

                    // Using the selected axe on the wood hides the wood and removes the axe from
                    // the inventory.
                    if (wood.equals(pTouchArea) && isSelectedItem(axe)) {
                        wood.setVisible(false);
                        removeSelectedItem();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }

                    if (setBallButton.equals(pTouchArea) && isSelectedItem(ball)) {
                        removeSelectedItem();
                        ball_move.setVisible(true);
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }catch (Exception ex) {}
            result = false;
        }
        return result;
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // tilting the device left rolls the ball towards the door
        if (ball_move.isVisible()) {
            // Needs a strong left tilt, an X reading below -8. The ball moves 2 pixels per frame,
            // so going from unscaled X 348 to 96 takes 126 frames.
            if (Constants.ACC_X < -8) {
                if (ball_move.getX() > leftX) {
                    ball_move.setPosition(ball_move.getX() - 2, ball_move.getY());
                } else {
                    openDoors();
                }
            }
        }
    }
}
