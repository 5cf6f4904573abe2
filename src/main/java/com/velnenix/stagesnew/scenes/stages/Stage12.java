/*
 * Runs a room where a stone rolls left while the device is tilted, can be picked into the
 * inventory, and when used on the window reveals the broken window. The hotspot toggles the code
 * tab at any time, but its buttons only get touches after the window is broken. A verified code
 * opens the doors only in that state. The steps must go in order: take the stone, break the window
 * with the selected stone, then enter the code.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage12 extends TopRoom implements ICodeTabListener {

    private float leftBorder;
    private float rightBorder;

    private StageSprite window;
    private StageSprite stone;

    private CodeTab tab;
    private UnseenButton showTab;

    /**
     * Becomes true once the stone is taken, which stops the tilt movement in onEnterFrame for
     * good.
     */
    private boolean isStoneOnTheFloor;

    public Stage12(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isStoneOnTheFloor = false;

        // The broken window starts hidden; its visibility records whether the stone has been used,
        // and both the keypad and onCodeVerified depend on it.
        window = new StageSprite(377, 233, 91, 115, getSkin("stage12/broken_window.jpg", 128, 128), getDepth());
        window.setVisible(false);

        stone = new StageSprite(484, 445, 73, 70, getSkin("stage12/stone.png", 128, 128), getDepth());

        rightBorder = stone.getX();
        // The stone's starting x sets rightBorder, and leftBorder is a fixed scaled offset that
        // limits how far tilting can roll the stone.
        leftBorder = StagePosition.applyH(10);

        tab = new CodeTab(mainScene, this, this, "7834");

        showTab = new UnseenButton(69, 232, 53, 65, getDepth());

        attachAndRegisterTouch(window);
        attachAndRegisterTouch(stone);
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        // tilting the device to the left rolls the stone towards the left border
        if (Constants.ACC_X < -5 && !isStoneOnTheFloor) {
            // The stone moves StagePosition.applyH(2) per frame and stops once its x is no longer
            // above leftBorder, so it can end up to one step past the border.
            if (stone.getX() > leftBorder) {
                stone.setPosition(stone.getX() - StagePosition.applyH(2), stone.getY());
            }
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = false;
        if (!super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY)) {
            if (event.isActionDown()) {
                try {
                    // Keypad presses are ignored until the window is broken.
                    if (window.isVisible()) {
                        tab.processButtonsClick(touchArea);
                    }

                    if (showTab.equals(touchArea)) {
                        if (!tab.isVisible()) {
                            tab.show();
                        } else {
                            tab.hide();
                        }
                    }

                    // Tapping the stone while it is not in the inventory adds it and freezes its
                    // rolling.
                    if (stone.equals(touchArea) && !isInventoryItem(stone)) {
                        addItem(stone);
                        isStoneOnTheFloor = true;
                        return true;
                    } else
                    if (window.equals(touchArea) && isSelectedItem(stone) && !window.isVisible()) {
                        window.setVisible(true);
                        removeSelectedItem();

                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                } catch (Exception ignored) {
                }

                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onCodeVerified() {
        // Entering the code before the window is broken has no effect.
        if (window.isVisible()) {
            openDoors();
        }
    }

    @Override
    public void onKeyCardInsert() {

    }
}
