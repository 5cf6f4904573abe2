/*
 * A drag-and-drop feeding puzzle. Six food sprites can be dropped onto an invisible mouth area on
 * a guard sprite, and feeding the two items marked "M" one right after the other slides the guard
 * aside and opens the doors. onAreaTouched picks up a sprite on touch-down and records the grab
 * offset. onSceneTouchEvent moves the sprite with the finger and settles the drop on touch-up.
 * currentItem, shiftX and shiftY are shared by the two handlers, and clickedData collects the mark
 * of each item fed.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage117 extends TopRoom {

    private StageSprite guard, currentItem;
    private UnseenButton guardMouth;
    /**
     * Each sprite's objData is its mark, and its userData holds the starting position set in
     * initRoom.
     */
    private ArrayList<StageSprite> fruits;
    /**
     * The offset between the touch point and the sprite's position at pickup, so the sprite does
     * not jump to the finger.
     */
    private float shiftX, shiftY;

    private String code, clickedData;

    public Stage117(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // Met only when the two "M" items, mila.png and cucumber.png, are fed one straight after
        // the other. "M" then "M" gives "MM", while "M", "-", "M" gives "M-M", which does not
        // match.
        code = "MM";

        shiftX = 0;
        shiftY = 0;

        currentItem = null;

        guard = new StageSprite(139, 177, 180, 312, getSkin("stage117/guard.png", 256, 512), getDepth());

        fruits = new ArrayList<StageSprite>() {{
            add(new StageSprite(262, 450, 57, 83, getSkin("stage117/mila.png", 64, 128), getDepth()).setObjData("M"));
            add(new StageSprite(304, 480, 52, 52, getSkin("stage117/orange.png", 64, 128), getDepth()).setObjData("-"));
            add(new StageSprite(288, 475, 54, 51, getSkin("stage117/cucumber.png", 64, 64), getDepth()).setObjData("M"));
            add(new StageSprite(340, 477, 73, 49, getSkin("stage117/pepper.png", 128, 64), getDepth()).setObjData("-"));
            add(new StageSprite(345, 471, 91, 46, getSkin("stage117/meat.png", 128, 64), getDepth()).setObjData("-"));
            add(new StageSprite(350, 455, 77, 68, getSkin("stage117/banana.png", 128, 128), getDepth()).setObjData("-"));
        }};

        // The mouth is attached but not registered for touch; it serves only as the drop target in
        // the collision test.
        guardMouth = new UnseenButton(170, 193, 83, 70, getDepth());

        attachChild(guard);
        attachChild(guardMouth);

        for (StageSprite fruit : fruits) {
            // Saves the start position that the refill step restores.
            fruit.setUserData(new MyPointF(fruit.getX(), fruit.getY()));
            attachAndRegisterTouch(fruit);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean isProcessed = true;
        if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pSceneTouchEvent.isActionDown()) {
                // Once the level is complete, no sprite can be picked up.
                if (!isLevelComplete) {
                    for (StageSprite fruit : fruits) {
                        if (fruit.equals(pTouchArea)) {
                            // Example: a touch at (280, 470) on the sprite at (262, 450) gives a
                            // shift of (18, 20). A later move to (300, 500) then places the sprite
                            // at (282, 480).
                            shiftX = pSceneTouchEvent.getX() - fruit.getX();
                            shiftY = pSceneTouchEvent.getY() - fruit.getY();

                            currentItem = fruit;

                            return true;
                        }
                    }
                }
            }
            isProcessed = false;
        }
        return isProcessed;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        boolean isProcessed = true;
        if (!super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            if (pSceneTouchEvent.isActionMove()) {
                if (currentItem != null) {
                    currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
                }
            }

            if (pSceneTouchEvent.isActionUp()) {
                if (currentItem != null) {
                    // A drop that misses the mouth leaves the sprite where it was released.
                    if (guardMouth.collidesWith(currentItem)) {
                        currentItem.setVisible(false);
                        // clickedData is not cleared when the sprites are refilled, so a match can
                        // span rounds. A round that ends in "M", followed by an "M" fed first in
                        // the next round, gives "MM".
                        clickedData += currentItem.getObjData();

                        if (clickedData.contains(code)) {
                            // The guard slides along x over 0.6 seconds, from its current x to
                            // StagePosition.applyH(-187f).
                            guard.registerEntityModifier(new MoveXModifier(0.6f, guard.getX(), StagePosition.applyH(-187f)));
                            openDoors();
                        } else {
                            // The refill happens only after every sprite has been fed and hidden
                            // without a match.
                            boolean isAllUsed = true;
                            for (StageSprite fruit : fruits) {
                                if (fruit.isVisible()) {
                                    isAllUsed = false;
                                }
                            }

                            if (isAllUsed) {
                                for (StageSprite fruit : fruits) {
                                    fruit.setVisible(true);
                                    fruit.setPosition(((MyPointF) fruit.getUserData()).x, ((MyPointF) fruit.getUserData()).y);
                                    fruit.show();
                                }
                            }
                        }
                    }
                }

                // The held sprite is released on every touch-up, whether or not it landed on the
                // mouth.
                currentItem = null;
            }
            // Returns false for every event that super leaves unhandled, including moves and drops
            // that changed state.
            isProcessed = false;
        }
        return isProcessed;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Hides the guard so the room ends clear even when the level is passed without feeding.
        guard.hide();
    }
}
