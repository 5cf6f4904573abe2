/*
 * Runs keypad code entry on the last stage, using twelve invisible buttons in a three-column grid.
 * Each tap appends the button's label to clickedData, and the doors open as soon as that text
 * contains wonPhrase anywhere.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage141 extends TopRoom {
    private static final String TAG = Stage141.class.getSimpleName();
    private ArrayList<UnseenButton> objects;
    /**
     * Every label tapped since the room was set up; it is never cleared.
     */
    private String clickedData;
    private String wonPhrase;
    /**
     * Stage constructor
     *
     * @param mainScene
     */
    public Stage141(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 113;
        oldDoorY = 155;
        initSides();
        // Marks this room as the last stage.
        isLastStage = true;
        clickedData = "";
        wonPhrase = "395826";

        objects = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(146, 182, 60, 60, getDepth(), "1"));
            add(new UnseenButton(212, 182, 60, 60, getDepth(), "2"));
            add(new UnseenButton(278, 182, 60, 60, getDepth(), "3"));
            add(new UnseenButton(146, 248, 60, 60, getDepth(), "4"));
            add(new UnseenButton(212, 248, 60, 60, getDepth(), "5"));
            add(new UnseenButton(278, 248, 60, 60, getDepth(), "6"));
            add(new UnseenButton(146, 312, 60, 60, getDepth(), "7"));
            add(new UnseenButton(212, 312, 60, 60, getDepth(), "8"));
            add(new UnseenButton(278, 312, 60, 60, getDepth(), "9"));
            // Both blank keys add "-", which is not part of wonPhrase, so tapping one partway
            // through entry breaks the code and it must be entered again.
            add(new UnseenButton(146, 378, 60, 60, getDepth(), "-"));
            add(new UnseenButton(212, 378, 60, 60, getDepth(), "0"));
            add(new UnseenButton(278, 378, 60, 60, getDepth(), "-"));
            }};

        for (UnseenButton obj : objects){
            attachAndRegisterTouch(obj);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean isHandled = super.onAreaTouched(touchEvent, iTouchArea, touchAreaLocalX, touchAreaLocalY);
        try {
            if (!isHandled) {
                // Taps after the level is complete are ignored, so nothing more is appended.
                if (touchEvent.isActionDown() && !isLevelComplete) {
                    for (UnseenButton obj : objects){
                        if (obj.equals(iTouchArea)){
                            clickedData += obj.getData();
                            // A contains check means wrong taps before the code do not matter:
                            // "12395826" opens the doors just like "395826".
                            if (clickedData.contains(wonPhrase)){
                                openDoors();
                            }
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e){}
        return isHandled;
    }
}
