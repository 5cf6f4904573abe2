/*
 * Runs a lure-the-dog puzzle. Bone, fish and milk are picked up from invisible zones until the dog
 * is lured. Placing the bone at useBone slides the dog in from off screen, and the dog, once
 * picked up and used on useFood, opens the doors. Food used on useFood is hidden, and isDogLured
 * stops further food pickups once the bone has been placed.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage28 extends TopRoom {
    private StageSprite bone, dog, fish, milk;
    private UnseenButton takeBone, takeFish, takeMilk, useBone, useFood;
    private boolean isDogLured;

    public Stage28(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isDogLured = false;

        // The food sprites start hidden at the origin and are shown only as they enter the
        // inventory.
        bone = new StageSprite(0, 0, 55, 80, getSkin("stage28/bone.png", 64, 128), getDepth());
        bone.setVisible(false);

        fish = new StageSprite(0, 0, 55, 80, getSkin("stage28/fish.png", 64, 128), getDepth());
        fish.setVisible(false);

        milk = new StageSprite(0, 0, 55, 80, getSkin("stage28/milk.png", 64, 128), getDepth());
        milk.setVisible(false);

        // The dog starts at x -200, left of the screen, until the bone pulls it in to -60.
        dog = new StageSprite(-200, 326, 193, 226, getSkin("stage28/dog.png", 128, 128), getDepth());

        takeFish = new UnseenButton(379, 152, 66, 66, getDepth());
        takeBone = new UnseenButton(389, 325, 66, 66, getDepth());
        takeMilk = new UnseenButton(381, 241, 66, 66, getDepth());
        useBone = new UnseenButton(145, 448, 77, 77, getDepth());
        useFood = new UnseenButton(164, 187, 151, 112, getDepth());

        attachAndRegisterTouch(bone);
        attachAndRegisterTouch(fish);
        attachAndRegisterTouch(milk);
        attachAndRegisterTouch(dog);

        attachAndRegisterTouch(takeFish);
        attachAndRegisterTouch(takeBone);
        attachAndRegisterTouch(takeMilk);
        attachAndRegisterTouch(useBone);
        attachAndRegisterTouch(useFood);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        } else {
            if (pSceneTouchEvent.isActionDown()) {

                // Pickups are allowed only before the lure; afterwards these zones are skipped and
                // the tap falls through to the checks below.
                if (!isDogLured) {
                    // Each food is added only while isInventoryItem reports it as not held.
                    if (takeBone.equals(pTouchArea) && !isInventoryItem(bone)) {
                        bone.setVisible(true);
                        addItem(bone);
                        return true;
                    } else if (takeFish.equals(pTouchArea) && !isInventoryItem(fish)) {
                        fish.setVisible(true);
                        addItem(fish);
                        return true;
                    } else if (takeMilk.equals(pTouchArea) && !isInventoryItem(milk)) {
                        milk.setVisible(true);
                        addItem(milk);
                        return true;
                    }
                }

                if (dog.equals(pTouchArea) && !isInventoryItem(dog)) {
                    // The dog shrinks to 68 by 80 scaled units before addItem takes it.
                    dog.setSize(StagePosition.applyH(68), StagePosition.applyV(80));
                    addItem(dog);
                    return true;
                } else if (useFood.equals(pTouchArea)) {
                    if (isSelectedItem(dog) && !isLevelComplete) {
                        removeSelectedItem();
                        openDoors();
                        return true;
                    } else if (isSelectedItem(milk) || isSelectedItem(bone) || isSelectedItem(fish)) {
                        hideSelectedItem();
                        return true;
                    }
                    return true;

                } else if (useBone.equals(pTouchArea)) {
                    if (isSelectedItem(bone)) {
                        // The bone zone is moved away and the bone hidden, so the lure happens
                        // once, and the dog glides in over 1.5 seconds.
                        useBone.setPosition(StagePosition.applyH(-200), useBone.getY());
                        hideSelectedItem();
                        dog.registerEntityModifier(new MoveXModifier(1.5f, dog.getX(), StagePosition.applyH(-60)));
                        isDogLured = true;
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
