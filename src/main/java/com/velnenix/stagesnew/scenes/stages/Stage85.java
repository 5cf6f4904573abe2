/*
 * Runs a lamp-height puzzle in which seven lamps hang from the top of the room. Each tap moves a
 * lamp down one notch on a six-notch track and wraps it back to the top after the last notch. A
 * lamp's current notch is stored as its value, and its height is animated to topY plus notch times
 * step. After every tap, all seven values are compared with a fixed answer row, and a full match
 * opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage85 extends TopRoom {

    private ArrayList<StageSprite> lamps;
    private float topY;
    private float step;
    private int maxSteps;
    private int[] answers;

    public Stage85(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        topY = StagePosition.applyV(-170);
        step = StagePosition.applyV(28.3f);
        maxSteps = 6;
        // Entry i is the required notch for the i-th lamp in list order. Each entry must lie in
        // 0..maxSteps-1, because a lamp's value only cycles through those notches.
        answers = new int[]{2, 0, 3, 1, 4, 5, 2};

        final TextureRegion lampTexture = getSkin("stage85/lamp.png", 64, 256);
        lamps = new ArrayList<StageSprite>() {{
            // Every lamp starts at y -170 with value 0, which matches topY, so notch 0 is the
            // starting height.
            add(new StageSprite(16, -170, 57, 238, lampTexture, getDepth()).setValue(0));
            add(new StageSprite(80, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
            add(new StageSprite(145, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
            add(new StageSprite(210, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
            add(new StageSprite(274, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
            add(new StageSprite(338, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
            add(new StageSprite(403, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
        }};

        for (StageSprite lamp : lamps) attachAndRegisterTouch(lamp);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float viewX, float viewY) {
        boolean isProcessed = false;
        if (super.onAreaTouched(touchEvent, touchArea, viewX, viewY)) {
            isProcessed = true;
        } else {
            if (touchEvent.isActionDown() && !isLevelComplete) {
                for (StageSprite lamp : lamps) {
                    if (lamp.equals(touchArea)) {
                        int currStep = lamp.getValue();
                        // Advances the notch with wrap-around. For example, value 5 gives 5 + 1 ==
                        // 6, so the notch resets to 0 and the lamp rises back to topY. Value 2
                        // becomes 3, and the lamp moves to topY + 3 * step (84.9 before vertical
                        // scaling).
                        if (currStep + 1 == maxSteps) {
                            currStep = 0;
                        } else {
                            currStep++;
                        }
                        // The move starts from the lamp's current Y, so a tap during a running
                        // animation still ends at the new notch's height.
                        lamp.registerEntityModifier(new MoveYModifier(0.3f, lamp.getY(), topY + currStep * step));
                        lamp.setValue(currStep);
                        isProcessed = true;
                        checkTheWin();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        break;
                    }
                }
            }
        }

        return isProcessed;
    }

    private void checkTheWin() {
        boolean isWon = true;
        // Checks every lamp without stopping early. This relies on answers having at least as many
        // entries as there are lamps (seven each).
        for (int i = 0; i < lamps.size(); i++) {
            if (lamps.get(i).getValue() != answers[i]) {
                isWon = false;
            }
        }

        if (isWon) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }


}
