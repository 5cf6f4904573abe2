/*
 * Runs a room where the ladder drops once Constants.ACC_Y falls below -8, after which
 * Constants.IS_SHAKE reveals a key that slides to the top edge. onEnterFrame drives both one-shot
 * steps through the isLadderOut and isShaked flags. onAreaTouched starts a ladder drag and
 * onSceneTouchEvent carries it on, sharing isLadderSelected and shiftX. The doors open when a door
 * is touched with the key selected and the ladder pushed beyond either horizontal limit.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage52 extends TopRoom {

    private StageSprite ladder;
    /**
     * Gap between the ladder's left edge and the finger at touch-down, kept so the ladder follows
     * the finger without jumping.
     */
    private float shiftX;
    private StageSprite key;
    /**
     * Set only when the key's slide ends; until then a tap on the key does nothing.
     */
    private boolean isKeyReady;
    private boolean isLadderSelected;
    private boolean isLadderOut;
    private boolean isShaked;

    public Stage52(GameScene mainScene) {
        super(mainScene);
    }


    @Override
    protected void initRoom() {
        initSides();

        isShaked = false;
        isLadderOut = false;
        isKeyReady = false;
        isLadderSelected = false;
        shiftX = 0f;
        ladder = new StageSprite(
                200,
                109,
                80,
                412,
                getSkin("stage52/ladder.png", 128, 512),
                getDepth());

        key = new StageSprite(
                198,
                477,
                79,
                32,
                getSkin("stage52/key.png", 128, 32),
                getDepth());
        // Hidden until the shake step but still registered for touch, hence the isVisible check
        // when the key is tapped.
        key.setVisible(false);

        attachAndRegisterTouch(ladder);
        attachAndRegisterTouch(key);

        super.initRoom();
    }


    @Override
    public void onEnterFrame() {
        // The isLadderOut guard makes the drop happen once instead of registering a new one-second
        // slide on every frame while the reading stays below -8.
        if (Constants.ACC_Y < -8 && !isLadderOut) {
            ladder.registerEntityModifier(new MoveYModifier(
                    1,
                    ladder.getY(),
                    StagePosition.applyV(25)));
            isLadderOut = true;
        }

        // Shaking before the ladder has dropped does nothing and leaves the shake step available
        // for later.
        if (Constants.IS_SHAKE && !isShaked && isLadderOut) {
            isShaked = true;
            key.setVisible(true);
            key.registerEntityModifier(new MoveYModifier(
                    2,
                    key.getY(),
                    0,
                    new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isKeyReady = true;
                        }
                    }));
        }

        super.onEnterFrame();
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea,
                pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;

        } else if (pSceneTouchEvent.isActionDown()) {

            if (key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key) && isKeyReady) {
                addItem(key);
                return true;
            }

            // Dragging works only after the drop. Example: touching at x 250 with the ladder at x
            // 200 stores shiftX 50.
            if (ladder.equals(pTouchArea) && isLadderOut) {
                isLadderSelected = true;
                shiftX = pSceneTouchEvent.getX() - ladder.getX();
                return true;
            }

            // With the ladder x anywhere between the scaled 40 and the scaled 370 the doors stay
            // shut, even with the key selected.
            if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) &&
                    (ladder.getX() < StagePosition.applyH(40) || ladder.getX() > StagePosition.applyH(370)) &&
                    isSelectedItem(key) && !isLevelComplete) {
                removeSelectedItem();
                openDoors();
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;

        } else {
            // Moves are read at scene level so the drag continues when the finger slides off the
            // ladder; with shiftX 50 a move to x 300 sets the ladder x to 250 and keeps its y.
            if (pSceneTouchEvent.isActionMove() && isLadderSelected) {
                ladder.setPosition(
                        pSceneTouchEvent.getX() - shiftX,
                        ladder.getY());
            }
            // Any touch-up ends the drag, wherever it lands.
            if (pSceneTouchEvent.isActionUp()) {
                isLadderSelected = false;
            }

            return false;
        }
    }


    @Override
    public void passLevel() {
        super.passLevel();
        ladder.hide();
    }
}
