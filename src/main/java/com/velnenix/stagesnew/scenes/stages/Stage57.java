/*
 * Runs a room where the player drags three hint panels into view and then taps hidden grid buttons
 * to spell out a letter code. Each completed press appends that button's tag to clickedData. Once
 * the collected string contains code, the doors open, the hints hide and a success sound plays.
 * Dragging is split across the two touch callbacks: onAreaTouched records the grab offset and
 * start point on touch down, onSceneTouchEvent moves the touched panel on later move events, and
 * touch up clears every offset.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage57 extends TopRoom {

    private HorizontalDoor leftHint;
    private HorizontalDoor rightHint;
    private VerticalDoor topHint;

    /**
     * Distance from the panel's left or top edge to the finger at touch down. Zero means no drag
     * is active, and the move handler ignores a panel while its shift stays zero.
     */
    private float leftHintShift;
    private float rightHintShift;
    private float topHintShift;

    /**
     * Finger position at touch down, used for the drag threshold. Both side panels share startX.
     */
    private float startY;
    private float startX;

    private ArrayList<UnseenButton> buttons;

    /**
     * Button that took the last touch down. A touch up counts as a press only on this same button.
     */
    private UnseenButton currentButton;
    
    /**
     * Tags of every completed press, in order and never cleared. A '-' from a blank button breaks
     * any run in progress.
     */
    private String clickedData;
    private String code;

    public Stage57(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        currentButton = null;
        startX = startY = 0;

        code = "ABCCDEQWR";
        clickedData = "";

        // Four columns of six 43 by 43 buttons. Each carries one letter tag or '-' for a blank.
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(143, 166, 43, 43, getDepth(), "-"));
            add(new UnseenButton(143, 210, 43, 43, getDepth(), "-"));
            add(new UnseenButton(143, 255, 43, 43, getDepth(), "-"));
            add(new UnseenButton(143, 300, 43, 43, getDepth(), "R"));
            add(new UnseenButton(143, 344, 43, 43, getDepth(), "-"));
            add(new UnseenButton(143, 388, 43, 43, getDepth(), "-"));
            add(new UnseenButton(193, 166, 43, 43, getDepth(), "-"));
            add(new UnseenButton(193, 210, 43, 43, getDepth(), "-"));
            add(new UnseenButton(193, 255, 43, 43, getDepth(), "D"));
            add(new UnseenButton(193, 300, 43, 43, getDepth(), "-"));
            add(new UnseenButton(193, 344, 43, 43, getDepth(), "A"));
            add(new UnseenButton(193, 388, 43, 43, getDepth(), "-"));
            add(new UnseenButton(244, 166, 43, 43, getDepth(), "-"));
            add(new UnseenButton(244, 210, 43, 43, getDepth(), "W"));
            add(new UnseenButton(244, 255, 43, 43, getDepth(), "B"));
            add(new UnseenButton(244, 300, 43, 43, getDepth(), "-"));
            add(new UnseenButton(244, 344, 43, 43, getDepth(), "-"));
            add(new UnseenButton(244, 388, 43, 43, getDepth(), "E"));
            add(new UnseenButton(294, 166, 43, 43, getDepth(), "C"));
            add(new UnseenButton(294, 210, 43, 43, getDepth(), "-"));
            add(new UnseenButton(294, 255, 43, 43, getDepth(), "-"));
            add(new UnseenButton(294, 300, 43, 43, getDepth(), "-"));
            add(new UnseenButton(294, 344, 43, 43, getDepth(), "-"));
            add(new UnseenButton(294, 388, 43, 43, getDepth(), "Q"));
        }};

        // Each panel starts partly off screen and may slide in up to its scaled limit: the top one
        // down to y 153, the side ones to x 127.
        topHint = new VerticalDoor(127, -221, 224, 285,
                getSkin("stage57/Upper.png", 256, 512), getDepth(), StagePosition.applyV(153));
        leftHint = new HorizontalDoor(-180, 152, 224, 285,
                getSkin("stage57/Left.png", 256, 512), getDepth(), StagePosition.applyH(127));
        rightHint = new HorizontalDoor(441, 152, 224, 285,
                getSkin("stage57/right.png", 256, 512), getDepth(), StagePosition.applyH(127));

        for(UnseenButton btn: buttons) { attachAndRegisterTouch(btn); }
        attachAndRegisterTouch(topHint);
        attachAndRegisterTouch(leftHint);
        attachAndRegisterTouch(rightHint);
        super.initRoom();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent))
            return true;
        try {
            if (pSceneTouchEvent.isActionMove()) {

                // a hint only starts sliding once the finger has moved past a small threshold
                if (leftHint.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                        && leftHintShift > 0 && Math.abs(pSceneTouchEvent.getX() - startX) > StagePosition.applyH(15)) {
                    // The new x keeps the grab offset. With the panel at -180 and a touch down at
                    // 20, leftHintShift is 200. A move to 250 places it at 50, while a move to 400
                    // asks for 200 and is clamped to the limit.
                    leftHint.doMoveRight(pSceneTouchEvent.getX() - leftHintShift);
                } else if (rightHint.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                        && rightHintShift > 0 && Math.abs(pSceneTouchEvent.getX() - startX) > StagePosition.applyH(15)) {
                    rightHint.doMoveLeft(pSceneTouchEvent.getX() - rightHintShift);
                } else if (topHint.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                        && topHintShift > 0 && Math.abs(pSceneTouchEvent.getY() - startY) > StagePosition.applyV(15)) {
                    topHint.doMove(pSceneTouchEvent.getY() - topHintShift);
                }
            }
            // Releasing anywhere ends every drag, so later moves over a panel do nothing until a
            // new touch down on it.
            if (pSceneTouchEvent.isActionUp()) {
                leftHintShift = rightHintShift = topHintShift = 0;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if (pSceneTouchEvent.isActionDown()) {

            if (leftHint.equals(pTouchArea)) {
                // A touch exactly on the panel's left edge gives a shift of 0, which the move
                // handler treats as no drag.
                leftHintShift = pSceneTouchEvent.getX() - leftHint.getX();
                startX = pSceneTouchEvent.getX();
            }
            if (rightHint.equals(pTouchArea)) {
                rightHintShift = pSceneTouchEvent.getX() - rightHint.getX();
                startX = pSceneTouchEvent.getX();
            }
            if (topHint.equals(pTouchArea)) {
                topHintShift = pSceneTouchEvent.getY() - topHint.getY();
                startY = pSceneTouchEvent.getY();
            }

            // Once the level is complete, no new press can start.
            for(UnseenButton btn: buttons) {
                if (btn.equals(pTouchArea) && !isLevelComplete) {
                    currentButton = btn;
                    break;
                }
            }

        }

        if(pSceneTouchEvent.isActionUp() && currentButton != null) {

            for(UnseenButton btn: buttons) {
                if (btn.equals(pTouchArea) && btn.equals(currentButton)) {
                    clickedData += btn.getData();

                    // contains matches the code anywhere in the history, so wrong presses before
                    // the right sequence do no harm.
                    if(clickedData.contains(code) && !isLevelComplete) {
                        openDoors();
                        leftHint.hide();
                        rightHint.hide();
                        topHint.hide();

                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Panel that slides vertically. doMove never lets y go past yLimit, and upward movement is
     * unbounded.
     */
    private class VerticalDoor extends StageSprite {

        private float yLimit;

        private VerticalDoor(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex, float limit) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, zIndex);
            this.yLimit = limit;
        }

        public void doMove(float nextY) {
            if(nextY <= yLimit)
                setPosition(getX(), nextY);
            else
                setPosition(getX(), yLimit);
        }

    }

    /**
     * Panel with a one-sided clamp: doMoveRight never lets x exceed xLimit, doMoveLeft never lets
     * it drop below, and the other direction is unbounded.
     */
    private class HorizontalDoor extends StageSprite {

        private float xLimit;

        private HorizontalDoor(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex, float limit) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, zIndex);
            this.xLimit = limit;
        }

        public void doMoveLeft(float nextX) {
            if(nextX >= xLimit)
                setPosition(nextX, getY());
            else
                setPosition(xLimit, getY());
        }

        public void doMoveRight(float nextX) {
            if(nextX <= xLimit)
                setPosition(nextX, getY());
            else
                setPosition(xLimit, getY());
        }

    }
}
