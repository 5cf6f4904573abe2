/*
 * Runs a rotation puzzle with four triangle sprites, each keeping its tap count in its object data
 * as a digit from 1 to 4. Each tap turns a triangle and advances its digit. The four digits,
 * joined in list order, are compared with wonPhrase, and the doors open on a match.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage139 extends TopRoom {
    private static final String TAG = Stage139.class.getSimpleName();
    private ArrayList<StageSprite> objects;
    /**
     * Target digit string, one digit per triangle in list order.
     */
    private String wonPhrase;
    /**
     * Stage constructor
     *
     * @param mainScene
     */
    public Stage139(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        wonPhrase = "1243";

        objects = new ArrayList<StageSprite>(){{
            add(new StageSprite(15, 174, 71, 72, getSkin("stage139/red_triangle.png", 128, 128), getDepth()).setObjData("1"));
            add(new StageSprite(15, 352, 71, 72, getSkin("stage139/green_triangle.png", 128, 128), getDepth()).setObjData("1"));
            add(new StageSprite(400, 174, 71, 72, getSkin("stage139/yellow_triangle.png", 128, 128), getDepth()).setObjData("1"));
            add(new StageSprite(400, 352, 71, 72, getSkin("stage139/blue_triangle.png", 128, 128), getDepth()).setObjData("1"));
        }};

        for (StageSprite obj : objects){
            // Rotates about the horizontal centre and a vertical point of 36 scaled by
            // StagePosition.applyV, not about the sprite centre.
            obj.setRotationCenter(obj.getWidth()/2, StagePosition.applyV(36));
            attachAndRegisterTouch(obj);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean isHandledTouch = super.onAreaTouched(touchEvent, iTouchArea, touchAreaLocalX, touchAreaLocalY);
        try {
            if (!isHandledTouch) {
                if (touchEvent.isActionDown() && !isLevelComplete) {
                    for (StageSprite obj : objects){
                        if (obj.equals(iTouchArea)){
                            int num = Integer.parseInt(obj.getObjData());
                            // The angle uses the digit before it is advanced, so it always equals
                            // (new digit - 1) * 90. A triangle at "1" turns to 90 degrees and
                            // becomes "2"; one at "4" turns to 360, the same as its start, and
                            // wraps to "1".
                            obj.setRotation(num * 90);
                            if (++num == 5){
                                num = 1;
                            }
                            obj.setObjData(Integer.toString(num));
                            String clickedData = "";
                            for (StageSprite target : objects){
                                clickedData += target.getObjData();
                            }
                            // "1243" therefore needs 0, 1, 3 and 2 taps (mod 4) on the four
                            // triangles, that is, angles 0, 90, 270 and 180.
                            if (clickedData.equals(wonPhrase)){
                                openDoors();
                            }
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e){}
        return isHandledTouch;
    }
}
