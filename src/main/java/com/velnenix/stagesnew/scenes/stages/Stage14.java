/*
 * Runs a two-part drag puzzle over two invisible buttons. A press on a button, seen in
 * onAreaTouched, marks that side as ready. The next finger lift, seen in onSceneTouchEvent,
 * completes the side when it lands in that side's target corner. The left drag must be done first,
 * and the doors open once both sides are complete.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage14 extends TopRoom {
    private UnseenButton rightFinger;
    private UnseenButton leftFinger;
    /**
     * Ready flags last from a press on a button until the next finger lift; complete flags stay
     * set for the rest of the room.
     */
    private boolean isRightSideReady;
    private boolean isRightSideComplete;
    private boolean isLeftSideReady;
    private boolean isLeftSideComplete;

    /**
     * Stage constructor
     *
     * @param scene
     */
    public Stage14(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        leftFinger = new UnseenButton(34, 325, 67, 83, getDepth());
        rightFinger = new UnseenButton(377, 143, 67, 83, getDepth());
        isLeftSideReady = false;
        isLeftSideComplete = false;
        isRightSideReady = false;
        isRightSideComplete = false;

        attachAndRegisterTouch(leftFinger);
        attachAndRegisterTouch(rightFinger);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean isAreaTouched = super.onAreaTouched(touchEvent, iTouchArea, touchAreaLocalX, touchAreaLocalY);
        // Only marks readiness and still reports the touch as unhandled, so the press does not end
        // the gesture.
        if (!isAreaTouched && touchEvent.isActionDown()){
            if (leftFinger.equals(iTouchArea)){
                isLeftSideReady = true;
            }
            if (rightFinger.equals(iTouchArea)){
                isRightSideReady = true;
            }
            isAreaTouched = false;
        }
        return isAreaTouched;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        boolean isSceneTouched = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        try {
            if (!isSceneTouched && pSceneTouchEvent.isActionUp()) {
                if (isLeftSideReady && !isLeftSideComplete){
                    // The left drag succeeds when the lift is above y 175 and left of x 120, both
                    // scaled to the screen by StagePosition.
                    if (pSceneTouchEvent.getY() < StagePosition.applyV(175) && pSceneTouchEvent.getX() < StagePosition.applyH(120)){
                        isLeftSideComplete = true;
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }
                }
                // The right side only counts after the left side is complete; its lift must be
                // below y 370 and right of x 356 after scaling.
                if (isRightSideReady && isLeftSideComplete && !isRightSideComplete){
                    if (pSceneTouchEvent.getY() > StagePosition.applyV(370) && pSceneTouchEvent.getX() > StagePosition.applyH(356)){
                        isRightSideComplete = true;
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }
                }
                if (isLeftSideComplete && isRightSideComplete && !isLevelComplete){
                    openDoors();
                }
                // Every lift clears both ready flags, so a drag that ends in the wrong place must
                // start again with a new press on the button.
                isSceneTouched = isRightSideReady = isLeftSideReady = false;
            }
        } catch (Exception e){}
        return isSceneTouched;
    }
}
