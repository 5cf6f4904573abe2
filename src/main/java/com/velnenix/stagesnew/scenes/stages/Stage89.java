/*
 * Runs a sequence puzzle on six invisible buttons, each carrying a letter. Every press appends its
 * letter to a growing history, and the doors open as soon as the history contains the code as
 * consecutive presses. Wrong presses therefore never need a reset: only the latest run of presses
 * has to match.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage89 extends TopRoom {
    private ArrayList<UnseenButton> animals;
    private String clickedData;
    private String code;

    public Stage89(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The history is emptied each time the room is built and is never trimmed, so it grows by
        // one letter per press.
        clickedData = "";
        code = "DBCEAF";

        animals = new ArrayList<UnseenButton>() {{
            // The buttons form two columns at x 146 and 251 and three rows at y 170, 258 and 345,
            // lettered A to F from left to right and top to bottom.
            add(new UnseenButton(146, 170, 80, 78, getDepth(), "A"));
            add(new UnseenButton(251, 170, 80, 78, getDepth(), "B"));
            add(new UnseenButton(146, 258, 80, 78, getDepth(), "C"));
            add(new UnseenButton(251, 258, 80, 78, getDepth(), "D"));
            add(new UnseenButton(146, 345, 80, 78, getDepth(), "E"));
            add(new UnseenButton(251, 345, 80, 78, getDepth(), "F"));
        }};

        for (UnseenButton btn : animals) attachAndRegisterTouch(btn);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float viewX, float viewY) {
        boolean isProcessed = false;
        if (super.onAreaTouched(touchEvent, touchArea, viewX, viewY)) {
            isProcessed = true;
        } else {
            if (touchEvent.isActionDown()) {
                for (UnseenButton btn : animals) {
                    // After the win, presses are neither recorded nor sounded.
                    if (btn.equals(touchArea) && !isLevelComplete) {
                        clickedData = clickedData + btn.getData();
                        // The code is matched anywhere in the history. For example, presses A, D,
                        // B, C, E, A, F give "ADBCEAF", which contains "DBCEAF", so the doors open
                        // on the final F.
                        if (clickedData.contains(code)) {
                            openDoors();
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        } else {
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                        isProcessed = true;
                        break;
                    }
                }
            }
        }

        return isProcessed;
    }


}
