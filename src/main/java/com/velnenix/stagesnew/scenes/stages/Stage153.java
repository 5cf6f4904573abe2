/*
 * Runs a chain-weight puzzle: five weights hang across the screen, and each tap lowers one by its
 * step in links, wrapping round over 11 positions. After every tap all positions are compared with
 * key, and once each matches, gameOver waits one second, then hides the weights and opens the
 * doors. Each Chain holds one weight sprite, its position and its step.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage153 extends TopRoom {

    private final int numberOfChains = 5;
    private TextureRegion loadTexture;
    private ArrayList<Chain> chains;
    private boolean isMotion;
    /**
     * Target position for each chain by index, within 0 to 10.
     */
    private int[] key = {4, 5, 9, 7, 2};

    public Stage153(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        loadTexture = getSkin("stage153/chain.png", 128, 1024);
        // Six equal gaps around five weights: if the camera were 480 wide and a scaled weight 64,
        // dX = (480 - 320) / 6 ≈ 26.7 and weight i sits at x = dX + (64 + dX) * i.
        float dX = (Constants.CAMERA_WIDTH - numberOfChains *
                StagePosition.applyH(loadTexture.getWidth())) / (numberOfChains + 1);
        chains = new ArrayList<Chain>();
        for (int i = 0; i < numberOfChains; i++) {
            float x = dX + (StagePosition.applyH(loadTexture.getWidth()) + dX) * i;
            chains.add(new Chain(x, StagePosition.applyV(-492), 1));
            chains.get(chains.size() - 1).getLoad().setPosition(x, StagePosition.applyV(-492));
        }
        // These steps replace the constructor's 1; each shares no factor with 11, so every weight
        // can reach all 11 positions.
        chains.get(0).setStep(3);
        chains.get(1).setStep(4);
        chains.get(2).setStep(6);
        chains.get(3).setStep(3);
        chains.get(4).setStep(2);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
                for (Chain chain : chains) {
                    if (chain.getLoad().equals(pTouchArea)) {
                        playClickSound();
                        chain.nextState();
                        // The slide starts from the weight's current Y, so a tap during an earlier
                        // slide continues from where the weight is.
                        chain.getLoad().registerEntityModifier(new MoveYModifier(0.5f, chain.getLoad().getY(), chain.getNextY()));
                        boolean isGameOver = true;
                        for (int i = 0; i < chains.size(); i++) {
                            if (chains.get(i).getCurrentState() != key[i]) {
                                isGameOver = false;
                                break;
                            }
                        }
                        if (isGameOver) {
                            gameOver();
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    private void gameOver() {
        mainScene.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                for (Chain chain : chains) {
                    chain.hide();
                }
                openDoors();
            }
        }));
    }

    public class Chain {

        private final int numberOfLinks = 10;
        private float linkHeight = StagePosition.applyV(47);
        private StageSprite load;
        private float baseY;
        private int currentState = 0;
        private int step;

        /**
         * Needs loadTexture set already, and attaches and registers the weight itself, so initRoom
         * loads the texture before building chains.
         */
        public Chain(float x, float y, int step) {
            this.step = step;
            this.baseY = y;
            load = new StageSprite(x, y, 107, 594, loadTexture, getDepth());
            attachAndRegisterTouch(load);
        }

        /**
         * Adds step modulo 11: from 9 with step 3 the sum 12 exceeds 10, giving 12 - 10 - 1 = 1; a
         * step above 11 could leave the range.
         */
        public void nextState() {
            currentState = currentState + step > numberOfLinks ?
                    currentState + step - numberOfLinks - 1 : currentState + step;
        }

        public void hide() {
            load.hide();
        }

        /**
         * Each position sits one scaled link lower than the last, e.g. state 4 is baseY + 4 *
         * linkHeight.
         */
        public float getNextY() {
            return baseY + linkHeight * currentState;
        }

        public int getStep() {
            return step;
        }

        public StageSprite getLoad() {
            return load;
        }

        public void setLoad(StageSprite load) {
            this.load = load;
        }

        public int getNumberOfLinks() {
            return numberOfLinks;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int getCurrentState() {
            return currentState;
        }

        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }
    }

}
