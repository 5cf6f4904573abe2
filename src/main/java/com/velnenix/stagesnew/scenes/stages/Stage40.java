/*
 * A four-wheel combination room. Each tap on a wheel turns it by that wheel's fixed step. After
 * every turn, all four rotations are compared with their target step counts, and the doors open
 * when all of them match. Wheel, step and answer share the same index across wheels, rotateVal and
 * rotateAnswers.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage40 extends TopRoom {

    private int[] rotateVal, rotateAnswers;

    private ArrayList<StageSprite> wheels;

    public Stage40(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Degrees added per tap for each wheel. rotateAnswers holds the number of steps each wheel
        // must show; for example, wheel 1 needs 6 taps of 36, for 216 degrees.
        rotateVal = new int[]{52, 36, 40, 45};
        rotateAnswers = new int[]{2, 6, 4, 3};

        final TextureRegion wTexture = getSkin("stage40/wheel.png", 128, 128);
        wheels = new ArrayList<StageSprite>() {{
            add(new StageSprite(17, 160, 81, 80, wTexture, getDepth()));
            // The first wheel uses the loaded region itself, and the other three get deep copies
            // of it.
            add(new StageSprite(17, 318, 81, 80, wTexture.deepCopy(), getDepth()));
            add(new StageSprite(382, 160, 81, 80, wTexture.deepCopy(), getDepth()));
            add(new StageSprite(382, 318, 81, 80, wTexture.deepCopy(), getDepth()));
        }};

        for (StageSprite wheel : wheels) {
            attachAndRegisterTouch(wheel);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) return true;
        if (touchEvent.isActionDown()) {
            for (int i = 0; i < wheels.size(); i++) {
                if (wheels.get(i).equals(touchArea)) {
                    rotateWheel(i);
                    checkTheWin();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        return false;
    }

    private void checkTheWin() {
        boolean isWon = true;
        for (int i = 0; i < wheels.size(); i++) {
            // The rotation is divided by the step and rounded, so wrapped angles can still count.
            // Wheel 0 wraps from 364 to 4 after seven taps, and three more taps give 108; 108/52
            // rounds to 2, which matches.
            if (Math.round(wheels.get(i).getRotation() / rotateVal[i]) != rotateAnswers[i]) {
                isWon = false;
            }
        }
        if (isWon) {
            openDoors();
        }
    }

    private void rotateWheel(int index) {
        StageSprite wheel = wheels.get(index);
        float currRotate = wheel.getRotation();
        currRotate += rotateVal[index];
        // Only angles past 360 wrap, so a wheel can rest at exactly 360. Wheel 3, for example,
        // reaches 360 after eight 45-degree taps; the next tap gives 405, which wraps to 45.
        if (currRotate > 360) {
            currRotate -= 360;
        }
        wheel.setRotation(currRotate);
    }
}
