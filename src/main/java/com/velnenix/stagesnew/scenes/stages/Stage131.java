/*
 * Turns twelve invisible buttons into a keypad code lock: digits 1-9 and 0 plus two "-" keys. Each
 * touch-down on a button appends its data string to clickedData. As soon as that running string
 * contains wonPhrase anywhere, the doors open; any other press just plays a click.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.Door;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage131 extends TopRoom{
    private static final String TAG = Stage131.class.getSimpleName();

    private ArrayList<UnseenButton> objects;

    /**
     * Holds every press since the room started and is never cleared. Because the check uses
     * contains, earlier wrong presses do not block a later correct sequence.
     */
    private String clickedData;
    private String wonPhrase;
    /**
     * Set when the code matches; from then on onAreaTouched ignores touches.
     */
    private boolean levelComplete;
    private StageSprite arrow;
    private StageSprite stairs;
    private Door door2;
    private Door door;

    public Stage131(GameScene mainScene){
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        wonPhrase = "0030";
        levelComplete = false;

        // A phone-style 3x4 keypad: columns at x 150, 216, 282 and rows at y 197, 257, 318, 378,
        // with the two "-" keys flanking 0.
        objects = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(150, 197, 55, 55, getDepth(), "1"));
            add(new UnseenButton(216, 197, 55, 55, getDepth(), "2"));
            add(new UnseenButton(282, 197, 55, 55, getDepth(), "3"));

            add(new UnseenButton(150, 257, 55, 55, getDepth(), "4"));
            add(new UnseenButton(216, 257, 55, 55, getDepth(), "5"));
            add(new UnseenButton(282, 257, 55, 55, getDepth(), "6"));

            add(new UnseenButton(150, 318, 55, 55, getDepth(), "7"));
            add(new UnseenButton(216, 318, 55, 55, getDepth(), "8"));
            add(new UnseenButton(282, 318, 55, 55, getDepth(), "9"));

            add(new UnseenButton(150, 378, 55, 55, getDepth(), "-"));
            add(new UnseenButton(216, 378, 55, 55, getDepth(), "0"));
            add(new UnseenButton(282, 378, 55, 55, getDepth(), "-"));
        }};

        for(UnseenButton obj: objects){
            this.attachAndRegisterTouch(obj);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        try {
            if(pSceneTouchEvent.isActionDown() && !levelComplete){
                for(UnseenButton obj: objects){
                    if(obj.equals(pTouchArea)){
                        clickedData += obj.getData();
                        // The match may end anywhere in the accumulated string, so the press
                        // completing the sequence opens the doors immediately.
                        if(clickedData.contains(wonPhrase)){
                            levelComplete = true;
                            openDoors();
                        }
                        else{
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                        // A matched button always consumes the touch, so the loop stops at the
                        // first button equal to the touch area.
                        return true;
                    }
                }
            }
        } catch (Exception e){

        }

        return false;
    }
}
