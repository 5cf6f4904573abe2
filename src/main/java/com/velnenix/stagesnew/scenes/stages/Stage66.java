/*
 * A lift room where opening the doors is only the first step. The next-level button starts out of
 * touch handling. The player opens the doors, then drags the ropes to lower the lift, and once the
 * lift is low enough the button is registered. The lift is never dragged itself; onEnterFrame
 * repositions it from the ropes' y on every frame until the level is passed.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage66 extends TopRoom {
    
    private StageSprite lift;
    private StageSprite ropes;
    private boolean isRopesClicked;
    private float ropesShift;
    private boolean isActivate;
    private boolean isLevelPassed = false;
    
    public Stage66(GameScene mainScene) {
        super(mainScene);
    }
    
    @Override
    protected void initRoom() {
        initSides();
        // Taken out of touch handling here; it is registered again only in onSceneTouchEvent or
        // passLevel.
        mainScene.unregisterTouchArea(nextLevelButton);
        isRopesClicked = false;
        isActivate = false;
        ropesShift = 0;
        
        nextLevelButton.setZIndex(getDepth());
        lift = new StageSprite(137, -102, 203, 266, getSkin("stage66/lift.jpg", 256, 512), getDepth());
        ropes = new StageSprite(213, 152, 48, 302, getSkin("stage66/ropes.png", 64, 512), getDepth());
        
        attachAndRegisterTouch(lift);
        attachAndRegisterTouch(ropes);
        // The depths of the sides and doors are reassigned after the lift and ropes are created,
        // and sortChildren applies the new z-order.
        sides[0].setZIndex(getDepth());
        leftDoor.setZIndex(getDepth());
        rightDoor.setZIndex(getDepth());
        sides[1].setZIndex(getDepth());
        sides[2].setZIndex(getDepth());
        sides[3].setZIndex(getDepth());
        mainScene.sortChildren();
        
        super.initRoom();
    }
    
    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        if (!isLevelPassed) {
            // The lift hangs 254 scaled units above the ropes' top. For example, ropes at 152 put
            // it at -102, its starting y.
            lift.setPosition(lift.getX(), ropes.getY() - StagePosition.applyV(254));
        }
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (!super.onAreaTouched(touchEvent, iTouchArea, touchAreaLocalX, touchAreaLocalY)) {
            if (touchEvent.isActionDown()) {
                if (leftDoor.equals(iTouchArea) || rightDoor.equals(iTouchArea)) {
                    if (!leftDoor.isDoorOpenInProcess() && !leftDoor.isOpen()) {
                        openDoors();
                        // isLevelComplete is cleared right after openDoors, so opening the doors
                        // alone does not finish the room.
                        isLevelComplete = false;
                    }
                    return true;
                }
                // The ropes can only be grabbed once the doors are fully open.
                if (ropes.equals(iTouchArea) && leftDoor.isOpen()) {
                    isRopesClicked = true;
                    ropesShift = touchEvent.getY() - ropes.getY();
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
        
        // Moves apply only while the finger is below the ropes' current top edge. Only y changes,
        // and the grab offset is preserved.
        if (pSceneTouchEvent.isActionMove() && isRopesClicked &&
                pSceneTouchEvent.getY() > ropes.getY()) {
            ropes.setPosition(ropes.getX(), pSceneTouchEvent.getY() - ropesShift);
            // Because the lift sits 254 above the ropes, this fires once the ropes' top passes 384
            // scaled units. isActivate stops the button from being registered twice.
            if (lift.getY() > StagePosition.applyV(130) && !isActivate) {
                isActivate = true;
                mainScene.registerTouchArea(nextLevelButton);
            }
        }
        if (pSceneTouchEvent.isActionUp()) {
            isRopesClicked = false;
        }
        return false;
    }
    
    @Override
    public void passLevel() {
        super.passLevel();
        
        isLevelPassed = true;
        isActivate = true;
        mainScene.registerTouchArea(nextLevelButton);
        ropes.setVisible(false);
        // isLevelPassed stops onEnterFrame from overriding this fixed lift position.
        lift.setPosition(StagePosition.applyH(137), StagePosition.applyV(170));
    }
}
