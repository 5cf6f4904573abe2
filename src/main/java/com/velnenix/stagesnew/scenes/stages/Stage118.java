/*
 * Eight invisible buttons: four labelled L, U, D and R, and four labelled B1, W1, W2 and B2. Each
 * touch-down on a button appends its label to clickedData, and the doors open once the accumulated
 * string contains code. clickedData is never cleared, so wrong taps before the sequence do not
 * matter. What counts are the ten taps R, W2, L, B2, D, B2, W2, R, B1, U made in a row. After a
 * match, every later tap matches again and repeats openDoors and the success sound.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage118 extends TopRoom {

    private ArrayList<UnseenButton> items;

    private String code, clickedData;

    public Stage118(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "RW2LB2DB2W2RB1U";

        items = new ArrayList<UnseenButton>() {{
            // Four 77-by-66 buttons sit near the corners, at x 0 and 403 and y 155 and 362. Four
            // 65-by-100 buttons sit in a row at y 243.
            add(new UnseenButton(0, 155, 77, 66, getDepth(), "L"));
            add(new UnseenButton(403, 155, 77, 66, getDepth(), "U"));
            add(new UnseenButton(0, 362, 77, 66, getDepth(), "D"));
            add(new UnseenButton(403, 362, 77, 66, getDepth(), "R"));

            add(new UnseenButton(71, 243, 65, 100, getDepth(), "B1"));
            add(new UnseenButton(141, 243, 65, 100, getDepth(), "W1"));
            add(new UnseenButton(272, 243, 65, 100, getDepth(), "W2"));
            add(new UnseenButton(342, 243, 65, 100, getDepth(), "B2"));
        }};

        for (UnseenButton item : items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean isProcessed = true;
        if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pSceneTouchEvent.isActionDown()) {
                for (UnseenButton item : items) {
                    if (item.equals(pTouchArea)) {
                        clickedData += item.getData();

                        // A substring test, so any labels tapped before the correct run are
                        // ignored.
                        if (clickedData.contains(code)) {
                            openDoors();
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);

                            return true;
                        }

                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
            // Reached for events other than a touch-down, and for a touch-down that hits no
            // button.
            isProcessed = false;
        }
        return isProcessed;
    }
}
