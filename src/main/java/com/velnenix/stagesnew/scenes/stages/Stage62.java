/*
 * Runs a combination-lock room. Two hidden buttons turn a locker sprite 30 degrees left or right
 * and append L or R to clickedData, and the doors open once that history contains the code. The
 * locker is resized to stay square when the two stage scales differ. It is hidden when the code
 * matches or when passLevel runs.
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

public class Stage62 extends TopRoom {

    private StageSprite locker;
    private UnseenButton rotateLeft, rotateRight;

    /**
     * Every press since the room was built, never cleared. A wrong press inside the right run
     * breaks the match, but earlier presses do not matter.
     */
    private String clickedData;
    private String code;

    public Stage62(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "RRRRRRLRRLLLLLLLLL";        // correct sequence

        locker = new StageSprite(172, 235, 135, 135, getSkin("stage62/locker.png", 256, 256), getDepth());

        // keep the locker square by scaling it with the smaller stage scale
        if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
            // With the horizontal scale the smaller, both sides use applyH. The scaled half width
            // is subtracted from the scaled point (240, 300) so that point becomes the locker's
            // centre. When the scales are equal, neither branch runs and the constructor geometry
            // stays.
            locker.setSize(StagePosition.applyH(135), StagePosition.applyH(135));

            locker.setRotationCenter(StagePosition.applyH(67), StagePosition.applyH(135) / 2);
            locker.setPosition(StagePosition.applyH(240) - StagePosition.applyH(67), StagePosition.applyV(300) - StagePosition.applyH(67));
        } else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
            locker.setSize(StagePosition.applyV(135), StagePosition.applyV(135));

            locker.setRotationCenter(StagePosition.applyV(67), StagePosition.applyV(135) / 2);
            locker.setPosition(StagePosition.applyH(240) - StagePosition.applyV(67), StagePosition.applyV(300) - StagePosition.applyV(67));
        }

        rotateLeft = new UnseenButton(148, 178, 73, 61, getDepth());
        rotateRight = new UnseenButton(258, 178, 73, 61, getDepth());

        attachChild(locker);

        attachAndRegisterTouch(rotateLeft);
        attachAndRegisterTouch(rotateRight);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        // Once isLevelComplete is set, both buttons stop responding.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {

            if (rotateLeft.equals(pTouchArea)) {
                clickedData += "L";
                // Rotation accumulates: three right presses from zero give 90 degrees, and one
                // left press after that gives 60.
                locker.setRotation(locker.getRotation() - 30);

                if (clickedData.contains(code)) {
                    locker.hide();
                    openDoors();
                }
                SoundsEnum.playSound(SoundsEnum.CLICK);
            }

            if (rotateRight.equals(pTouchArea)) {
                clickedData += "R";
                locker.setRotation(locker.getRotation() + 30);

                if (clickedData.contains(code)) {
                    locker.hide();
                    openDoors();
                }

                SoundsEnum.playSound(SoundsEnum.CLICK);
            }
        }

        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // The locker is hidden after the base passLevel, matching what a correct code does.
        locker.hide();
    }
}
