/*
 * A mechanical puzzle room with a fixed order of steps. The player picks up a rope item and uses
 * it to reveal a rope fixed to the trolley, then drags the trolley sideways. Next the player takes
 * the hammer that rides on the trolley and uses it on the statue to remove it. Finally the player
 * enters a direction code by turning a wheel and pressing a hidden button in the statue's area.
 * onAreaTouched reacts to down touches and starts a drag, and onSceneTouchEvent moves the trolley
 * and ends the drag; the two share isRopeSelected and trolleyShift.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage64 extends TopRoom {

    private StageSprite statue;
    private StageSprite hammer;
    private StageSprite trolley;
    private StageSprite rope;
    private StageSprite rope_item;
    private StageSprite wheel;
    private UnseenButton useRope;

    private UnseenButton greenButton;
    private String code;
    private String clickedData;

    /**
     * Horizontal distance between the finger and the trolley's x at the start of a drag, so the
     * trolley keeps its offset instead of jumping under the finger.
     */
    private float trolleyShift;
    private boolean isRopeSelected;

    public Stage64(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isRopeSelected = false;
        clickedData = "";
        code = "WESN";
        trolleyShift = 0f;

        wheel = new StageSprite(176, 230, 121, 119, getSkin("stage64/cifer.png", 128, 128), getDepth());
        statue = new StageSprite(340, 239, 138, 275, getSkin("stage64/cat.jpg", 256, 512), getDepth());
        hammer = new StageSprite(-122, 347, 124, 91, getSkin("stage64/molot.png", 128, 128), getDepth());
        trolley = new StageSprite(-123, 355, 154, 166, getSkin("stage64/trolley.png", 256, 256), getDepth());
        rope = new StageSprite(12, 325, 150, 55, getSkin("stage64/rope.png", 256, 64), getDepth());
        rope.setVisible(false);
        rope_item = new StageSprite(178, 467, 145, 88, getSkin("stage64/Motok.png", 256, 128), getDepth());
        greenButton = new UnseenButton(372, 315, 78, 95, getDepth());
        useRope = new UnseenButton(0, 331, 73, 80, getDepth());

        attachAndRegisterTouch(wheel);

        attachAndRegisterTouch(statue);
        attachAndRegisterTouch(hammer);
        attachAndRegisterTouch(trolley);
        attachAndRegisterTouch(rope);
        attachAndRegisterTouch(rope_item);
        attachAndRegisterTouch(greenButton);
        attachAndRegisterTouch(useRope);

        super.initRoom();
    }


    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        // Until the rope is shown nothing follows the trolley. After that, the hammer shares the
        // trolley's x while it is still in the room, and the rope sits 135 scaled units to the
        // trolley's right.
        if (rope.isVisible()) {
            if (!isInventoryItem(hammer)) {
                hammer.setPosition(trolley.getX(), hammer.getY());
            }
            rope.setPosition(trolley.getX() + StagePosition.applyH(135), rope.getY());
        }
    }


    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (!super.onAreaTouched(touchEvent, iTouchArea, touchAreaLocalX, touchAreaLocalY)) {
            if (touchEvent.isActionDown()) {
                // The wheel turns only while its alpha is exactly 1, and each tap advances it 30
                // degrees.
                if (wheel.equals(iTouchArea) && wheel.getAlpha() == 1f) {
                    wheel.setRotation(getNextRotation());
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
                if (rope_item.equals(iTouchArea) && !isInventoryItem(rope_item)) {
                    rope_item.setSize(StagePosition.applyH(80), StagePosition.applyV(48));
                    addItem(rope_item);
                    return true;
                }
                // Using the rope item on the hidden spot at the left edge consumes the item and
                // reveals the attached rope sprite.
                if (useRope.equals(iTouchArea) && isSelectedItem(rope_item)) {
                    removeSelectedItem();
                    rope.setVisible(true);
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }

                // Grabbing the rope starts a trolley drag. There is no return here, so the touch
                // continues through the later checks, and the method returns false unless one of
                // them matches.
                if (rope.equals(iTouchArea) && rope.isVisible()) {
                    isRopeSelected = true;
                    trolleyShift = touchEvent.getX() - trolley.getX();
                }

                // The hammer can be collected only after the rope is shown.
                if (hammer.equals(iTouchArea) && !isInventoryItem(hammer) && rope.isVisible()) {
                    hammer.setSize(StagePosition.applyH(80), StagePosition.applyV(59));
                    addItem(hammer);
                    return true;
                }
                // Using the hammer on the statue hides the statue, which enables the green button
                // check below, and parks the hammer off screen at (-100, -100) scaled.
                if (statue.equals(iTouchArea) && isSelectedItem(hammer)) {
                    statue.setVisible(false);
                    hideSelectedItem();
                    hammer.setPosition(StagePosition.applyH(-100), StagePosition.applyV(-100));
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }
                // Each press appends the letter for the wheel's current rotation; the 30-degree
                // steps in between match none of the four checks and add nothing. For example,
                // presses at 270, 90, 180 and 0 degrees build "WESN".
                if (greenButton.equals(iTouchArea) && !statue.isVisible() && !isLevelComplete) {

                    if (wheel.getRotation() == 0) {
                        clickedData += "N";
                    }
                    if (wheel.getRotation() == 90) {
                        clickedData += "E";
                    }
                    if (wheel.getRotation() == 180) {
                        clickedData += "S";
                    }
                    if (wheel.getRotation() == 270) {
                        clickedData += "W";
                    }

                    // clickedData is never cleared and contains() searches anywhere in it, so
                    // earlier letters do not matter: "NNWESN" also opens the doors.
                    if (clickedData.contains(code)) {
                        openDoors();
                        wheel.hide();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                }
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }

        // Only x changes. Example: a grab at x 200 with the trolley at 150 gives a shift of 50,
        // and moving the finger to 260 puts the trolley at 210.
        if (pSceneTouchEvent.isActionMove() && isRopeSelected) {
            trolley.setPosition(pSceneTouchEvent.getX() - trolleyShift, trolley.getY());
        }
        // Any finger lift ends the drag, including one that started elsewhere.
        if (pSceneTouchEvent.isActionUp()) {
            isRopeSelected = false;
        }

        return false;
    }

    /**
     * Steps through 0, 30, ... 330 and wraps 330 + 30 back to 0, so one full cycle of twelve taps
     * passes 0, 90, 180 and 270 once each.
     */
    private float getNextRotation() {
        float res = wheel.getRotation() + 30;
        if (wheel.getRotation() + 30 == 360) {
            res = 0;
        }

        return res;
    }

    @Override
    public void passLevel() {
        super.passLevel();

        // The wheel is hidden here as well as when the code is entered correctly.
        wheel.hide();
    }
}
