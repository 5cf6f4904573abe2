/*
 * Runs a combination puzzle of four tap-to-cycle letter buttons and six indicator icons. initRoom
 * places the buttons as touch targets and the icons as display-only children. Each tap in
 * onAreaTouched advances one button's frame, builds a four-digit string from all the button frames
 * and lights the icon whose code matches. Lit icons are never turned off, so the codes can be
 * found one at a time in any order. Once all six icons show frame 1 the buttons are hidden and the
 * doors open, and passLevel hides the buttons the same way.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage138 extends TopRoom {
    private static final String TAG = Stage138.class.getSimpleName();
    private ArrayList<StageObject> icons;
    private ArrayList<StageObject> objects;
    /**
     * Highest frame index per button, matching the frame counts 5, 4, 4 and 6 of the button skins;
     * a tap on a button at its highest frame wraps it back to 0.
     */
    private int[] tileIndex = new int[]{4,3,3,5};
    /**
     * Entry j lights icons.get(j), so this order must follow the icon list; each digit is the
     * frame index of the matching button, left to right.
     */
    private String[] keyCodes = new String[]{
            "0005",
            "1200",
            "2313",
            "3132",
            "3221",
            "4124",
    };
    /**
     * Stage constructor
     *
     * @param mainScene
     */
    public Stage138(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 170;
        initSides();
        objects = new ArrayList<StageObject>(){{
            add(new StageObject(118, 242, 61, 60, getTiledSkin("stage138/button1_letters.png", 512, 64, 5, 1), 0, getDepth()));
            add(new StageObject(179, 242, 61, 60, getTiledSkin( "stage138/button2_letters.png", 256, 64, 4, 1), 1, getDepth()));
            add(new StageObject(240, 242, 61, 60, getTiledSkin( "stage138/button3_letters.png", 256, 64, 4, 1), 2, getDepth()));
            add(new StageObject(301, 242, 61, 60, getTiledSkin( "stage138/button4_letters.png", 512, 64, 6, 1), 3, getDepth()));
        }};
        icons = new ArrayList<StageObject>(){{
            add(new StageObject(16, 143, 61, 60, getTiledSkin( "stage138/bear_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(16, 240, 61, 60, getTiledSkin( "stage138/crab_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(16, 341, 61, 60, getTiledSkin( "stage138/duck_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(398, 143, 61, 60, getTiledSkin( "stage138/fish_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(398, 240, 61, 60, getTiledSkin( "stage138/frog_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(398, 341, 61, 60, getTiledSkin( "stage138/lion_icon.png", 128, 64, 2, 1), 0, getDepth()));
        }};

        for (StageObject obj : objects){
            attachAndRegisterTouch(obj);
        }
        for (StageObject obj : icons){
            attachChild(obj);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean isTouched = super.onAreaTouched(touchEvent, iTouchArea, touchAreaLocalX, touchAreaLocalY);
        try {
            // Ignores touches the base room already handled, finger lifts and moves, and taps
            // after the level is complete.
            if (!isTouched && touchEvent.isActionDown() && !isLevelComplete) {
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i).equals(iTouchArea)) {
                        int index;
                        if (objects.get(i).getCurrentTileIndex() == tileIndex[i]){
                            index = 0;
                        } else {
                            // Example: button 3 at frame 5 wraps to 0, while button 0 at frame 2
                            // moves to 3.
                            index = objects.get(i).getCurrentTileIndex() + 1;
                        }
                        objects.get(i).setCurrentTileIndex(index);
                        String currentState = "";
                        // Every frame index is at most 5, so each button adds exactly one digit
                        // and the string is always four characters long; frames 1, 2, 0, 0 give
                        // "1200".
                        for (StageObject obj : objects){
                            currentState += Integer.toString(obj.getCurrentTileIndex());
                        }
                        for (int j = 0; j < keyCodes.length; j++){
                            if (currentState.equals(keyCodes[j])){
                                icons.get(j).setCurrentTileIndex(1);
                                SoundsEnum.playSound(SoundsEnum.LAMP_ON);
                            }
                        }
                        // A win needs every icon lit; the first unlit icon (frame 0) ends the
                        // check early.
                        boolean isWon = true;
                        for (StageObject obj : icons){
                            if(obj.getCurrentTileIndex() == 0){
                                isWon = false;
                                break;
                            }
                        }
                        if (isWon){
                            for (StageObject obj : objects){
                                obj.hide();
                            }
                            openDoors();
                        }
                        // The click sound plays on every handled tap, including a tap that matches
                        // a code or wins.
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        } catch (Exception e){}
        return isTouched;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageObject object : objects){
            object.hide();
        }
    }
}
