/*
 * Runs a sliding-stick puzzle with six sticks, three on each side. Each tap slides a stick one
 * step left, and after five steps it wraps back to its start. Each invisible control carries its
 * stick as user data, so a tap moves that stick. checkTheWin then reads all six step counts in
 * control order and opens the doors when they spell "303215".
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage26 extends TopRoom {

    private float leftStartX, rightStartX, step;
    private int totalSteps;
    private ArrayList<SlideStick> sticks;
    private ArrayList<UnseenButton> stickControls;

    public Stage26(GameScene scene) {
        super(scene);
    }



    @Override
    protected void initRoom() {
        initSides();

        step = StagePosition.applyH(20);
        totalSteps = 5;

        TiledTextureRegion sticksTexture = getTiledSkin("stage26/sticks.jpg", 256, 256, 2, 3);
        leftStartX = 0;
        rightStartX = StagePosition.applyH(356);

        sticks = new ArrayList<SlideStick>() {{

            //Left sticks
            add(new SlideStick(0, 162, 124, 55, sticksTexture, 3, getDepth(), 0));
            add(new SlideStick(0, 261, 124, 55, sticksTexture.deepCopy(), 1, getDepth(), 1));
            add(new SlideStick(0, 350, 124, 55, sticksTexture.deepCopy(), 5, getDepth(), 3));

            //Right sticks
            add(new SlideStick(456, 160, 124, 55, sticksTexture.deepCopy(), 0, getDepth(), 3));
            add(new SlideStick(456, 271, 124, 55, sticksTexture.deepCopy(), 4, getDepth(), 4));
            add(new SlideStick(456, 360, 124, 55, sticksTexture.deepCopy(), 2, getDepth(), 1));

        }};


        stickControls = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(0, 162, 124, 55, getDepth()));
            add(new UnseenButton(0, 261, 124, 55, getDepth()));
            add(new UnseenButton(0, 350, 124, 55, getDepth()));

            //Right sticks
            add(new UnseenButton(356, 160, 124, 55, getDepth()));
            add(new UnseenButton(356, 271, 124, 55, getDepth()));
            add(new UnseenButton(356, 360, 124, 55, getDepth()));
        }};


        // Controls and sticks are paired by index, so both lists must hold the sticks in the same
        // order, and the win string follows that order.
        for (int i = 0; i < stickControls.size(); i++) {
            stickControls.get(i).setUserData(sticks.get(i));
        }

        for (SlideStick ss : sticks)
            attachChild(ss);

        for (UnseenButton btn : stickControls)
            attachAndRegisterTouch(btn);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        } else {
            if (pSceneTouchEvent.isActionDown()) {
                for (UnseenButton btn : stickControls) {
                    if (btn.equals(pTouchArea)) {
                        // The stick comes from the user data set in initRoom, not from the touch
                        // position.
                        SlideStick ss = (SlideStick) btn.getUserData();

                        ss.move();

                        checkTheWin();

                        return true;
                    }
                }
            }
            return false;
        }
    }

    private void checkTheWin() {
        String clickData = "";
        // From the start, for example, the first stick needs two taps (1 to 2 to 3), and the
        // second needs four (2, 3, 4, 5, then 0).
        String code = "303215";

        for (UnseenButton btn : stickControls) {
            SlideStick ss = (SlideStick) btn.getUserData();
            // Each count is a single digit from 0 to 5, so the string always has six characters.
            // At the start it is "124452".
            clickData+=ss.getStepCount().toString();
        }

        // The isLevelComplete check keeps a later matching tap from opening the doors a second
        // time.
        if(clickData.equals(code) && !isLevelComplete){
            openDoors();
        }
    }


    /**
     * Keeps its own step count from 0 to 5 and places itself at its start x minus the count times
     * 20 scaled units, so sticks on both sides move left.
     */
    private class SlideStick extends StageObject {
        private float remStartX, totalSteps;
        private Integer stepCount;
        private float step;

        /**
         * stepCnt is the count before the constructor's own move, so a stick starts one step past
         * it; remStartX is read before that move and stays the zero position.
         */
        private SlideStick(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, Integer tile, int depth, int stepCnt) {
            super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion, tile, depth);
            remStartX = getX();
            totalSteps = 6f;
            stepCount = stepCnt;
            step = StagePosition.applyH(20);

            move();
        }

        /**
         * For example, a count of 5 becomes 6, equals totalSteps after the Integer is unboxed, and
         * resets to 0, so the stick slides back to its start; a count of 2 becomes 3, and the
         * stick ends 60 scaled units left of its start.
         */
        public void move() {
            stepCount++;
            if (stepCount == totalSteps) {
                stepCount = 0;
            }
            // The half-second move starts from the current x, so a tap during an earlier slide
            // begins from wherever the stick is.
            registerEntityModifier(new MoveXModifier(.5f, getX(), remStartX - stepCount * step));
        }

        public Integer getStepCount() {
            return stepCount;
        }
    }
}
