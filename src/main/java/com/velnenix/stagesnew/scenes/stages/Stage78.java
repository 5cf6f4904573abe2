/*
 * Runs a multi-touch code puzzle on three invisible buttons, each carrying a letter. A
 * primary-finger down on a button records its letter in lastClickedData. A second finger on a
 * button while a letter is recorded replaces it with T for a U and D pair, or with E for any other
 * pair. Each primary-finger release appends the recorded letter to clickedData, and the doors open
 * once that string contains code.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage78 extends TopRoom {

    private ArrayList<UnseenButton> items;
    private String lastClickedData;
    private String clickedData;
    private String code;

    public Stage78(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        lastClickedData = "";
        clickedData = "";
        code = "TMDMUMDMT";

        items = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(13, 156, 84, 77, getDepth(), "U"));
            add(new UnseenButton(377, 249, 84, 77, getDepth(), "M"));
            add(new UnseenButton(13, 336, 84, 77, getDepth(), "D"));
        }};
        for (UnseenButton btn : items) {
            attachAndRegisterTouch(btn);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean result = true;
        if (!super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (touchEvent.isActionDown()) {
                // Pointer 0 is the first finger down; only it selects a plain letter.
                if (touchEvent.getPointerID() == 0) {
                    for (UnseenButton btn : items) {
                        if (btn.equals(pTouchArea)) {
                            lastClickedData = btn.getData();
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            break;
                        }
                    }
                } else {
                    // a second finger on the opposite side button turns U/D into T
                    for (UnseenButton btn : items) {
                        // This only applies after the primary finger has recorded a letter. For
                        // example, holding U and touching D yields T, while holding M and touching
                        // U yields E.
                        if (btn.equals(pTouchArea) && lastClickedData.length() > 0) {
                            if (lastClickedData.equals("U") && btn.getData().equals("D")
                                    || lastClickedData.equals("D") && btn.getData().equals("U")) {
                                lastClickedData = "T";
                            } else {
                                lastClickedData = "E";
                            }

                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            break;
                        }
                    }
                }
            }

            // lastClickedData is not cleared here, so each primary release appends whatever letter
            // was last recorded.
            if (touchEvent.isActionUp() && touchEvent.getPointerID() == 0) {
                clickedData += lastClickedData;
                // The code is searched anywhere in the accumulated string, so wrong letters
                // entered before the full sequence do not prevent success.
                if (!isLevelComplete && clickedData.contains(code)) {
                    openDoors();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                }
            }
            // After this processing the touch is still reported as unhandled.
            result = false;
        }
        return result;
    }
}
