/*
 * Runs a room where two plugs must be dragged up from the bottom and held near the top at the same
 * time to open the doors. onAreaTouched grabs a plug on a down touch and records its pointer and
 * finger offset. onSceneTouchEvent moves grabbed plugs on move events and checks the win, and on
 * release it drops a plug back to its start unless the level is complete. Tracking a pointer ID
 * for each plug lets two fingers drag both plugs at once.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage123 extends TopRoom {

    private StageSprite probka1, probka2, topCover;

    /**
     * The selection flags and pointer IDs tie each plug to the finger that grabbed it; -1 means no
     * finger has grabbed it yet.
     */
    private boolean isProbka1Selected, isProbka2Selected;
    private int pointer1, pointer2;
    /**
     * Finger-to-plug offset along Y, so a drag keeps the plug where it was grabbed. A touch at 460
     * on a plug at 440 gives 20, and a move to 300 then puts the plug at 280.
     */
    private float shift1Y, shift2Y;

    public Stage123(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        pointer1 = -1;
        pointer2 = -1;
        isProbka1Selected = false;
        isProbka2Selected = false;
        shift1Y = 0;
        shift2Y = 0;

        probka1 = new StageSprite(177, 440, 45, 71, getSkin("stage123/plug.png", 64, 128), getDepth());
        probka2 = new StageSprite(254, 440, 45, 71, getSkin("stage123/plug.png", 64, 128), getDepth());
        topCover = new StageSprite(0, 0, 480, 129, getSkin("stage123/tubes.jpg", 512, 256), getDepth());

        attachAndRegisterTouch(probka1);
        attachAndRegisterTouch(probka2);
        attachChild(topCover);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean isTouched = super.onAreaTouched(event, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (!isTouched) {
            try {
                // Grabs are ignored once the level is complete.
                if (event.isActionDown() && !isLevelComplete) {
                    if (probka1.equals(pTouchArea)) {
                        isProbka1Selected = true;
                        shift1Y = event.getY() - probka1.getY();
                        pointer1 = event.getPointerID();
                    }

                    if (probka2.equals(pTouchArea)) {
                        isProbka2Selected = true;
                        pointer2 = event.getPointerID();
                        shift2Y = event.getY() - probka2.getY();
                    }

                }
            } catch (Exception e) {
                return false;
            }
        }
        return isTouched;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
        if (super.onSceneTouchEvent(scene, event)) {
            return true;
        } else {
            if (event.isActionMove() && !isLevelComplete) {
                if (isProbka1Selected && pointer1 == event.getPointerID()) {
                    // The new Y must be smaller than the current one and larger than applyV(90). A
                    // plug therefore only moves up and stops near the top, and a move downward
                    // leaves it where it is.
                    if (event.getY() - shift1Y < probka1.getY() && event.getY() - shift1Y > StagePosition.applyV(90)) {
                        probka1.setPosition(probka1.getX(), event.getY() - shift1Y);
                    }
                }
                if (isProbka2Selected && pointer2 == event.getPointerID()) {
                    if (event.getY() - shift2Y < probka2.getY() && event.getY() - shift2Y > StagePosition.applyV(90)) {
                        probka2.setPosition(probka2.getX(), event.getY() - shift2Y);
                    }
                }
                // Both plugs must have Y under applyV(100) at once. A released plug falls back, so
                // both have to be held, which needs a second finger.
                if (probka1.getY() < StagePosition.applyV(100) && probka2.getY() < StagePosition.applyV(100)) {
                    openDoors();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                }
            }
            // A release clears the grab for the lifting pointer and, before completion, returns
            // that plug to its start Y of applyV(440).
            if (event.isActionUp()) {
                if (pointer1 == event.getPointerID()) {
                    isProbka1Selected = false;
                }
                if (pointer2 == event.getPointerID()) {
                    isProbka2Selected = false;
                }
                if (!isLevelComplete) {
                    if (pointer1 == event.getPointerID()) {
                        probka1.setPosition(probka1.getX(), StagePosition.applyV(440));
                    }
                    if (pointer2 == event.getPointerID()) {
                        probka2.setPosition(probka2.getX(), StagePosition.applyV(440));
                    }
                }
            }
        }
        // Scene touches not taken by TopRoom are never reported as handled.
        return false;
    }
}
