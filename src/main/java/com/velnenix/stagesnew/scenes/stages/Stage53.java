/*
 * Runs a nine-light puzzle that opens the doors once every light shows tile 1. Each touch on a
 * light either switches that light on and tests for a win, or, when six or more are already on and
 * isMaxSix holds, switches every light back off. onEnterFrame recomputes isMaxSix every frame from
 * Constants.ACC_Y, so a seventh light can only be lit while that value is below -6.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage53 extends TopRoom {

    private ArrayList<StageObject> lights;
    /**
     * True unless Constants.ACC_Y was below -6 at the last frame; it starts true so the six-light
     * limit holds before the first frame runs.
     */
    private boolean isMaxSix;


    public Stage53(GameScene mainScene) {
        super(mainScene);
    }


    @Override
    protected void initRoom() {
        initSides();

        isMaxSix = true;
        // Two tiles side by side: index 0 is off and 1 is on.
        final TiledTextureRegion lightTexture = getTiledSkin("stage53/lights.png", 256, 128, 2, 1);

        lights = new ArrayList<StageObject>() {{
            add(new StageObject(
                    26,
                    317,
                    80,
                    75,
                    lightTexture,
                    0, getDepth()));
            // Each later light takes a deepCopy of the region so the lights' tile indexes can
            // change separately; only the first light uses the original region.
            add(new StageObject(
                    26,
                    235,
                    80,
                    75,
                    lightTexture.deepCopy(),
                    0, getDepth()));
            add(new StageObject(
                    26,
                    154,
                    80,
                    75,
                    lightTexture.deepCopy(),
                    0, getDepth()));
            add(new StageObject(
                    115,
                    60,
                    80,
                    75,
                    lightTexture.deepCopy(),
                    0, getDepth()));
            add(new StageObject(
                    198,
                    60,
                    80,
                    75,
                    lightTexture.deepCopy(),
                    0, getDepth()));
            add(new StageObject(
                    285,
                    60,
                    80,
                    75,
                    lightTexture.deepCopy(),
                    0, getDepth()));
            add(new StageObject(
                    374,
                    154,
                    80,
                    75,
                    lightTexture.deepCopy(),
                    0, getDepth()));
            add(new StageObject(
                    374,
                    235,
                    80,
                    75,
                    lightTexture.deepCopy(),
                    0, getDepth()));
            add(new StageObject(
                    374,
                    317,
                    80,
                    75,
                    lightTexture.deepCopy(),
                    0, getDepth()));
        }};

        for (StageObject lt : lights) {
            attachAndRegisterTouch(lt);
        }

        super.initRoom();
    }


    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        if (Constants.ACC_Y < -6) {
            isMaxSix = false;

        } else {
            isMaxSix = true;
        }
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea,
                pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;

        } else if (pSceneTouchEvent.isActionDown()) {
            for (StageObject lt : lights) {
                if (lt.equals(pTouchArea)) {

                    // The count is taken before the touched light changes. Example: with six lit
                    // and isMaxSix true, touching any light, even a lit one, turns all nine off;
                    // with isMaxSix false the touched light turns on instead.
                    if (getTotalOn() >= 6 && isMaxSix) {
                        turnOffAllTheLights();

                    } else {
                        // Touching a light that is already on leaves it on, so the count does not
                        // grow.
                        lt.setCurrentTileIndex(1);
                        checkTheWin();
                    }
                    // The click plays in both branches, and only the first matching light handles
                    // the touch.
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        return false;
    }


    private int getTotalOn() {
        int result = 0;

        for (StageObject lt : lights) {
            if (lt.getCurrentTileIndex() == 1) {
                result++;
            }
        }

        return result;
    }


    private void turnOffAllTheLights() {
        for (StageObject object : lights) {
            object.setCurrentTileIndex(0);
        }
    }


    private void checkTheWin() {
        boolean isWon = true;

        for (StageObject lt : lights) {
            // One light still on tile 0 is enough to block the win; with none left the doors open
            // and the success sound plays.
            if (lt.getCurrentTileIndex() == 0) isWon = false;
        }

        if (isWon) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }
}
