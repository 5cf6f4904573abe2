/*
 * Runs a battery-swap puzzle. Pressing the hidden button starts looping smoke, and the battery
 * panel toggles open on tap; once the button has been pressed, a tap on the open panel stops the
 * smoke and shows tile 0. Using the battery taken from its hiding place on tile 0 sets tile 1,
 * after which the next tap hides the panel and the button opens the doors. isNewBatterySet and
 * isButtonTapped carry this order between touches.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage155 extends TopRoom {

    private StageSprite battery;
    private StageSprite batteryHide;
    private StageObject batterySet;
    private StageObject smokeAnimation;
    private StageSprite button;
    private boolean isNewBatterySet = false;
    private boolean isButtonTapped = false;
    private boolean isDoorOpened = false;

    public Stage155(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Starts on tile 2; only tile 0 accepts the battery, and only the smoke branch below sets
        // it.
        batterySet = new StageObject(307, 458, 174, 56, getTiledSkin("stage155/battery_set.png", 256, 256, 1, 3), 2, getDepth());
        attachAndRegisterTouch(batterySet);
        batterySet.setVisible(false);

        batteryHide = new StageSprite(0, 432, 134, 67, getSkin("stage155/battery_hide.jpg", 256, 128), getDepth());
        attachAndRegisterTouch(batteryHide);
        batteryHide.setVisible(false);

        battery = new StageSprite(0, 0, 128, 64, getSkin("stage155/battery.png", 128, 64), getDepth());
        attachAndRegisterTouch(battery);
        battery.setVisible(false);


        smokeAnimation = new StageObject(354, 335, 137, 205, getTiledSkin("stage155/smoke_animation.png", 512, 512, 2, 2), 0, getDepth());
        attachChild(smokeAnimation);
        smokeAnimation.setVisible(false);

        button = new StageSprite(198, 252, 82, 82, getSkin("stage155/button.png", 128, 128), getDepth());
        attachAndRegisterTouch(button);
        button.setVisible(false);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            if (pSceneTouchEvent.isActionDown()) {
                // The hiding place acts once: after it is shown this branch is skipped, so the
                // battery is handed out a single time. Every sprite here starts hidden yet still
                // takes touches.
                if (batteryHide.equals(pTouchArea) && !batteryHide.isVisible()) {
                    batteryHide.setVisible(true);
                    battery.setVisible(true);
                    battery.setSize(StagePosition.applyH(80), StagePosition.applyV(80));
                    addItem(battery);
                    return true;
                }
                if (batterySet.equals(pTouchArea)) {
                    // Inserting needs the battery selected and tile 0; on another tile the tap
                    // falls through to the toggle below.
                    if (isSelectedItem(battery) && batterySet.getCurrentTileIndex() == 0) {
                        removeSelectedItem();
                        isNewBatterySet = true;
                        batterySet.setCurrentTileIndex(1);
                        return true;
                    }
                    // Before a new battery is set, a tap on the open panel after the button press
                    // clears the smoke, and any other tap toggles the panel.
                    if (!isNewBatterySet) {
                        if (isButtonTapped && batterySet.isVisible()) {
                            smokeAnimation.stopAnimation();
                            smokeAnimation.setVisible(false);
                            batterySet.setCurrentTileIndex(0);
                            return true;
                        } else {
                            batterySet.setVisible(!batterySet.isVisible());
                            return true;
                        }
                    } else {
                        // With the new battery in, a tap closes the panel, which the door check
                        // needs.
                        batterySet.setVisible(false);
                    }
                }
                if (button.equals(pTouchArea) && !isDoorOpened && !isLevelComplete) {
                    button.setVisible(true);
                    // The door opens only with the new battery set and the panel closed; otherwise
                    // the first press starts the smoke, and isButtonTapped keeps later presses
                    // from restarting it.
                    if (isNewBatterySet && !batterySet.isVisible()) {
                        button.hide();
                        isDoorOpened = true;
                        openDoors();
                    } else if (!isButtonTapped) {
                        smokeAnimation.setVisible(true);
                        // Loops the four smoke frames, 150 ms each for the first three.
                        smokeAnimation.animate(new long[]{150, 150, 150, 0}, true);
                    }
                    isButtonTapped = true;
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
    }
}
