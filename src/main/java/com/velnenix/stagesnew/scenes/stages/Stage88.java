/*
 * Runs a drag-gesture puzzle built around two inventory items. The spatula can be picked up at any
 * time, while the scissors can be taken only after the wall is hidden. With the spatula selected,
 * pressing the wall's or sticker's start zone and dragging down past a set height hides that
 * sprite. With the scissors selected, pressing the door zone and dragging up past a height opens
 * the doors. The press flags are set on press-down in onAreaTouched, read on move in
 * onSceneTouchEvent and cleared on release.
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

public class Stage88 extends TopRoom {
    private StageSprite spatula;
    private StageSprite scissors;
    private StageSprite wall;
    private StageSprite sticker;

    private UnseenButton wallStartPoint;
    private UnseenButton stickerStartPoint;
    private UnseenButton doorStartPoint;

    /**
     * Each flag is true only from a press-down in its start zone, with the matching item selected,
     * until the next release.
     */
    private boolean isWallPressed;
    private boolean isStickerPressed;
    private boolean isDoorPressed;

    public Stage88(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        spatula = new StageSprite(351, 335, 39, 98, getSkin("stage88/spatula.png", 64, 128), getDepth());
        scissors = new StageSprite(47, 243, 42, 80, getSkin("stage88/scissors.png", 64, 128), getDepth());

        wall = new StageSprite(0, 141, 121, 283, getSkin("stage88/wall.jpg", 128, 512), getDepth());
        sticker = new StageSprite(206, 144, 70, 303, getSkin("stage88/sticker.jpg", 128, 512), getDepth());

        wallStartPoint = new UnseenButton(7, 150, 110, 63, getDepth());
        stickerStartPoint = new UnseenButton(178, 117, 116, 60, getDepth());
        doorStartPoint = new UnseenButton(178, 383, 121, 68, getDepth());

        attachAndRegisterTouch(spatula);
        attachAndRegisterTouch(scissors);
        attachAndRegisterTouch(wall);
        attachAndRegisterTouch(sticker);
        attachAndRegisterTouch(wallStartPoint);
        attachAndRegisterTouch(stickerStartPoint);
        attachAndRegisterTouch(doorStartPoint);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float viewX, float viewY) {
        boolean isProcessed = true;
        if (super.onAreaTouched(touchEvent, touchArea, viewX, viewY)) {
            isProcessed = true;
        } else {
            if (touchEvent.isActionDown()) {
                // The scissors can be collected only once the wall has been scraped away, and not
                // again once they are in the inventory.
                if (scissors.equals(touchArea) && wall.isHide() && !isInventoryItem(scissors)) {
                    addItem(scissors);
                } else if (spatula.equals(touchArea) && !isInventoryItem(spatula)) {
                    addItem(spatula);
                } else {
                    if (wallStartPoint.equals(touchArea) && isSelectedItem(spatula)) {
                        isWallPressed = true;
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    if (stickerStartPoint.equals(touchArea) && isSelectedItem(spatula)) {
                        isStickerPressed = true;
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    if (doorStartPoint.equals(touchArea) && isSelectedItem(scissors)) {
                        isDoorPressed = true;
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    // The press is reported as unhandled even when a drag flag was set.
                    isProcessed = false;
                }
            } else {
                isProcessed = false;
            }
        }
        return isProcessed;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
        boolean isProcessed = false;
        if (super.onSceneTouchEvent(scene, touchEvent)) {
            isProcessed = true;
        } else {
            if (touchEvent.isActionMove()) {
                // Each drag fires once: the wall hides once the drag goes below applyV(370). The
                // isHide check stops the success sound from repeating on later move events.
                if (isWallPressed && touchEvent.getY() > StagePosition.applyV(370) && !wall.isHide()) {
                    wall.hide();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                }

                // The sticker needs a longer downward drag than the wall, past applyV(400).
                if (isStickerPressed && touchEvent.getY() > StagePosition.applyV(400) && !sticker.isHide()) {
                    sticker.hide();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                }

                // The door drag goes upward, above applyV(190). The isLevelComplete guard keeps
                // later move events from calling openDoors again.
                if (isDoorPressed && touchEvent.getY() < StagePosition.applyV(190) && !isLevelComplete) {
                    openDoors();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                }
            }

            // Releasing clears all three flags, so each new drag must start again in a start zone.
            if (touchEvent.isActionUp()) {
                isWallPressed = false;
                isDoorPressed = false;
                isStickerPressed = false;
            }
        }

        return isProcessed;
    }


    @Override
    public void passLevel() {
        super.passLevel();

        sticker.hide();
    }
}
